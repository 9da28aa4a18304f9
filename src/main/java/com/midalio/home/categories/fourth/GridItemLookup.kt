package com.midalio.home.categories.fourth

import com.selvario.models.content.NotesResponse

// Maps a grid index to the mapped value (key or content type) of the note at that index.
class GridItemLookup(
    private val mapper: (NotesResponse) -> Any?,
    private val items: List<NotesResponse>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, before the mapper runs.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
