package com.midalio.home.dashboard

/** Default lambda for lazy list `items`: returns null for every item. */
object ItemsNullKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(index: Any?): Nothing? = null
}
