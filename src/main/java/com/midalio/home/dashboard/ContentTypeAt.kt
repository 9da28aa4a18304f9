package com.midalio.home.dashboard

/** Applies [block] to the item at the given list index. */
class ContentTypeAt : (Int) -> Any? {
    /**
     * Both properties must be set before invoke, or lateinit access throws.
     */
    lateinit var block: (Any) -> Any
    lateinit var items: List<Any>

    override fun invoke(i: Int) = block(items[i])
}
