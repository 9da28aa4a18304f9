package com.midalio.home.categories.fourth

import com.selvario.models.home.SubCourseId

// Maps a list index to the mapped value (key or content type) of the sub course at that index.
class ItemLookupByIndexC(
    private val mapper: (SubCourseId) -> Any?,
    private val items: List<SubCourseId>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, before the mapper runs.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
