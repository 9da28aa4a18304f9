package com.midalio.home.categories.newsecond

import com.selvario.models.home.SuggestedSubject

// Content type of each lazy item; every subject shares the same (null) type.
class ChapterItemsItemLookup(
    private val items: List<SuggestedSubject>
) : (Int) -> Any? {
    /**
     * Indexing still throws for an out-of-range index, even though every in-range subject gets the
     * same null type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
