/*
 * Turns an item-based key function into an index-based one by reading items at each index.
 */
package com.midalio.home.contact

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int) = itemAt(itemIndex)

    private fun itemAt(index: Int) = key(items[index])
}
