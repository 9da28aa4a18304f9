package com.midalio.home.dashboard

/** Applies [function] to the item at the given list index. */
class ItemAtWith<T : Any>(private val function: T.() -> Any, private val items: List<T>) : (Int) -> Any? {
    /**
     * Runs function with the item as receiver; the index must lie within items.
     */
    override fun invoke(i: Int) = function.invoke(items[i])
}
