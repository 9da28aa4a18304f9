/*
 * Turns an index into mapper(index, items[index]); out-of-range indices throw from the list
 * lookup.
 */
package com.midalio.home.categories.first

class LazyIndexedItemMapper(
    private val mapper: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun mapIndexedItem(index: Int): Any? = mapper(index, items[index])

    override fun invoke(index: Int): Any? = mapIndexedItem(index)
}
