/*
 * Maps an index to mapper(items[index]), letting the list's exception surface for out-of-range
 * indices.
 */
package com.midalio.home.categories.first

class NotesGridItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun mapItem(index: Int): Any? = mapper(items[index])

    override fun invoke(index: Int): Any? = mapItem(index)
}
