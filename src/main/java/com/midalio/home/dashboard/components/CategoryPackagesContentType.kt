/*
 * Maps an index to the result of content applied to the list element at that index.
 */
package com.midalio.home.dashboard.components

class CategoryPackagesContentType(private val content: (item: Any?) -> Any?, private val list: List<Any?>) : (Int) -> Any?{
    override fun invoke(p1: Int): Any? = content(list[p1])
}
