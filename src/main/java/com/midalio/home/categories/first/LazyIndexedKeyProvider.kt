/*
 * Reads items[index], so out-of-range indices throw, then always yields null as the key.
 */
package com.midalio.home.categories.first

class LazyIndexedKeyProvider(
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun getKeyAt(index: Int): Any? {
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? = getKeyAt(index)
}
