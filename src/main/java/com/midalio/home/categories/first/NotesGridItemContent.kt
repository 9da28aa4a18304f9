/*
 * Renders the note at a given index of items as a vertical text card. A click builds a
 * NoteItemClick from the note, model, onNoteSelected and state, then calls it with the note's id
 * and the clicked title.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvario.components.card.SCardTextVertical
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.NotesResponse

class NotesGridItemContent(
    private val items: List<NotesResponse>,
    private val onNoteSelected: (String, String) -> Unit,
    private val model: CategoriesFirstViewModel,
    private val state: MutableState<Triple<Boolean, String?, String?>>,
) {
    @Composable
    fun renderItem(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val note = items[index]
        // A null or empty banner falls back to a placeholder image, and a null name shows as empty
        // text.
        SCardTextVertical(
            imageUrl = note.banner.takeIf { !it.isNullOrEmpty() } ?: "https://cdn.example/pdf-placeholder.jpg",
            title = note.notesName ?: "",
            onClick = { title, _ -> NoteItemClick(note, model, onNoteSelected, state)(note.id, title) },
        )
    }
}
