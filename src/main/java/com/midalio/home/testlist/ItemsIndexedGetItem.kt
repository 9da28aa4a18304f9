/*
 * Returns whatever content yields for an index and the item at that index. An out-of-range index
 * throws.
 */
package com.midalio.home.testlist

import com.selvario.models.content.StudyTestResponse

private class ItemsIndexedGetItem(
    private val content: (Int, StudyTestResponse) -> Any?,
    private val items: List<StudyTestResponse>,
) {
    operator fun invoke(index: Int): Any? {
        return content(index, items[index])
    }
}
