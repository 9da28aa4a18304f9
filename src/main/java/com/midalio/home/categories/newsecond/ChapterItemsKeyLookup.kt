package com.midalio.home.categories.newsecond

import com.selvario.models.home.SuggestedSubject

// Key of each lazy item, derived from its index and subject.
class ChapterItemsKeyLookup(
    private val key: (index: Int, item: SuggestedSubject) -> Any,
    private val items: List<SuggestedSubject>
) : (Int) -> Any {
    /**
     * An index outside items throws before the key lambda runs; the lambda gets the index and the
     * subject at it.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
