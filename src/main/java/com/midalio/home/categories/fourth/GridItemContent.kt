/*
 * Renders the note at a grid index as a vertical card. A click builds a NoteClickAction from that
 * note, the view model, the selection callback and the shared triple state. It then invokes the
 * action with the note's id and the name the card passes back, and ignores the card's second click
 * argument.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvario.components.card.SCardTextVertical
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.content.NotesResponse

class GridItemContent(
    private val notes: List<NotesResponse>,
    private val onNoteSelected: (String, String) -> Unit,
    private val viewModel: CategoriesFourthViewModel,
    private val state: MutableState<Triple<Boolean, String?, String?>>
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        // The grid's item count must come from this same list, because an index past its end
        // throws.
        val item = notes[index]

        SCardTextVertical(
            // Falls back to a placeholder image when the note has no banner.
            imageUrl = item.banner?.takeIf { it.isNotEmpty() }
                ?: "https://cdn.example/pdf-placeholder.jpg",
            title = item.notesName.orEmpty(),
            onClick = { name, _ ->
                NoteClickAction(
                    response = item,
                    model = viewModel,
                    function = onNoteSelected,
                    state = state
                ).invoke(item.id, name)
            }
        )
    }
}
