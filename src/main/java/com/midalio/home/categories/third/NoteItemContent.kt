/*
 * Renders one note of a lazy grid as a vertical text card. The card click goes through an
 * OnNoteClick handler that is built from the note, the view model, the callback and the shared
 * state triple.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.selvario.components.card.SCardTextVertical
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.NotesResponse

/** Цей клас інкапсулює візуальну логіку відмальовки одного елемента конспекту в сітці. */
internal class NoteItemContent(
  private val items: List<NotesResponse>,
  private val onNoteClick: (id: String, title: String) -> Unit,
  private val model: CategoriesThirdViewModel,
  private val state: MutableState<Triple<Boolean, String?, String?>>
) {
  @Composable
  internal fun LazyGridItemScope.NoteItem(index: Int) {
    // An index outside the bounds of items throws, so callers must pass indices taken from this
    // same list.
    val note = items[index]
    val placeholderUrl =
            "https://assets.example/pdf-placeholder.jpg"
    // A null banner and an empty banner both fall back to the placeholder.
    val finalImageUrl = note.banner?.takeIf { it.isNotEmpty() } ?: placeholderUrl
    SCardTextVertical(
            imageUrl = finalImageUrl, title = note.notesName ?: "", onClick =
					  remember(note, onNoteClick, model, state) {
					    // The handler is rebuilt only when note, callback, model or state changes.
					    // The card passes two strings, and the adapter drops the second one,
					    // forwarding the note's own id together with the title instead.
					    OnNoteClick(note, model,
							  onNoteClick, state)
					  }.let { click -> { title: String, _: String -> click(note.id, title) } },
    )
  }
}
