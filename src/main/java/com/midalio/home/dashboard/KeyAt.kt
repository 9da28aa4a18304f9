package com.midalio.home.dashboard

/** Applies [block] to the item at the given list index. */
class KeyAt : (Int) -> Any? {
    /**
     * Both properties must be set before invoke, or lateinit access throws.
     */
    lateinit var block: (Any) -> Any
    lateinit var items: List<Any>

    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int) = block(items[i])
}
