package com.midalio.home.categories.fourth

import com.selvario.models.content.StudyTestResponse

// Maps a list index to the mapped value (key or content type) of the study test at that index.
class ItemLookupByIndexAlt(
    private val mapper: (StudyTestResponse) -> Any?,
    private val items: List<StudyTestResponse>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, before the mapper runs.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
