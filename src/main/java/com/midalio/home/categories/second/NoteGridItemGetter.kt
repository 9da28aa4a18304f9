/*
 * Returns keyOf applied to the note at the given index, which must be in range.
 */
package com.midalio.home.categories.second

import com.selvario.models.content.NotesResponse

private class NoteGridItemGetter(val keyOf: (NotesResponse) -> Any?, val notes: List<NotesResponse>) {
    fun getItem(index: Int): Any? {
        return keyOf(notes[index])
    }
}
