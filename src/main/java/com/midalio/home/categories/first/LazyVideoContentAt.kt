/*
 * Maps an index to itemOf applied to list[index]; indexes outside list throw.
 */
package com.midalio.home.categories.first

class LazyVideoContentAt(
    private val itemOf: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int) = getItem(p1)
    fun getItem(index: Int) = itemOf(list[index])
}
