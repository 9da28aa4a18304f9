/*
 * Singleton function that ignores its argument and always returns null.
 */
package com.midalio.home.categories.first

object LazyItemNoKey : (Any?) -> Any? {
    fun noKey(
        item: Any?,
    ): Any? = null

    override fun invoke(item: Any?): Any? = noKey(item)
}
