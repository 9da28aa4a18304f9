/*
 * Index-to-item adapter for content types: reads items at the index and passes it to typeOf.
 */
package com.midalio.home.contact

class ItemTypeLookup(
    private val typeOf: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = itemAt(index)

    private fun itemAt(index: Int) = typeOf(items[index])
}
