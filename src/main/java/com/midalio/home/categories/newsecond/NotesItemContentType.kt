package com.midalio.home.categories.newsecond

/**
 * Provides content types for lazy list items.
 */
class NotesItemContentType(private val items: List<Any>) : (Int) -> Any? {
    /**
     * With no branch other than else, every item gets a null content type.
     */
    override fun invoke(index: Int): Any? = when (items[index]) {

        else -> null
    }
}
