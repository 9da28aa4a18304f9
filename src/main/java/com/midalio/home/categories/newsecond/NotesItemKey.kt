package com.midalio.home.categories.newsecond

/**
 * Provides keys for lazy list items.
 */
class NotesItemKey(
    private val keyFor: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The key comes from both the position and the item at that position. The index must lie
     * within items.
     */
    override fun invoke(index: Int): Any = keyFor(index, items[index])
}
