package com.midalio.home.categories.first

// Gives no content type for any item.
object LazyNoteKey : (Any?) -> Any? {
    /**
     * The item argument is ignored, so every item gets the same null.
     */
    override fun invoke(p1: Any?) = getKey(p1)
    fun getKey(item: Any?): Nothing? = null
}
