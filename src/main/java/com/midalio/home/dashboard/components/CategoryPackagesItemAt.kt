/*
 * Same mapping: the index picks a list element, and content transforms it.
 */
package com.midalio.home.dashboard.components

class CategoryPackagesItemAt(private val content: (item: Any?) -> Any?, private val list: List<Any?>) : (Int) -> Any?{
    override fun invoke(p1: Int): Any? = content(list[p1])
}
