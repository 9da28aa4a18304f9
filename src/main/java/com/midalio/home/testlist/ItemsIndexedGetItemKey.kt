package com.midalio.home.testlist

import com.selvario.models.content.StudyTestResponse

private class ItemsIndexedGetItemKey(
    private val items: List<StudyTestResponse>,
) {
    // Every item shares the same (null) content type
    operator fun invoke(index: Int): Any? {
        // This indexing still throws for an out-of-range index before returning null.
        items[index]
        return null
    }
}
