/*
 * Looks up items[index] and passes only the element to mapper, returning its result.
 */
package com.midalio.home.categories.first

class LazyItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun mapItem(index: Int): Any? = mapper(items[index])

    override fun invoke(index: Int): Any? = mapItem(index)
}
