/*
 * Turns a position into itemOf of the element stored there; a bad index throws.
 */
package com.midalio.home.categories.first

class LazyVideoItemAt(
    private val itemOf: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int) = getItem(p1)
    fun getItem(index: Int) = itemOf(list[index])
}
