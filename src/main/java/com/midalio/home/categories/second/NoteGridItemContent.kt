/*
 * Renders one note of a lazy grid as a vertical card and gates its click. Logged-out users are
 * sent to login, and paid notes need content access. Otherwise the note id and a file host origin
 * are passed to onNoteClick.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvario.components.card.SCardTextVertical
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.models.content.NotesResponse

private class NoteGridItemContent(
    val notes: List<NotesResponse>,
    val onNoteClick: (String, String) -> Any?,
    val viewModel: CategoriesSecondViewModel,
    val state: MutableState<Any?>
) {
    @Composable
    fun GridItemContent(scope: LazyGridItemScope, index: Int) {
        // The index must lie within notes; an index out of range throws.
        val note = notes[index]
        val title = note.notesName.orEmpty()
        // A null or empty banner falls back to a fixed placeholder image.
        val banner = note.banner?.takeIf { it.isNotEmpty() } ?: "https://assets.example/pdf-placeholder.jpg"
        SCardTextVertical(
            imagePath = banner,
            title = title,
            id = note.id,
            onClick = { _, _ ->
                if (viewModel.isLoggedIn) {
                    // The selected note is stored before the paid check, so it stays set even when
                    // the click ends at the premium request.
                    state.value = General.AccessType.Note(note)
                    // isPaid != false counts null as paid, so only notes marked false skip the
                    // access check.
                    if (BuildKonfig.isEnabledPaid && note.isPaid != false) {
                        if (!viewModel.hasContentAccess) {
                            viewModel.requestContentPremiumIfChecked()
                            return@SCardTextVertical
                        }
                    }
                } else {
                    // Saves the note id with the note-detail route for after login, and
                    // onNoteClick is not called.
                    viewModel.requestLoginAndSaveRedirection(HomeArguments(pdfId = note.id), AppConst.NOTE_DETAIL)
                    return@SCardTextVertical
                }
                val pdfId = note.id.orEmpty()
                val host = when {
                    // A null or empty fileUrl gives an empty host. A URL containing
                    // dropboxusercontent gives the Dropbox origin, and any other URL gives the
                    // other origin.
                    note.fileUrl.isNullOrEmpty() -> ""
                    note.fileUrl.contains("dropboxusercontent") -> PDF_BUCKET_ORIGIN_DROPBOX
                    else -> PDF_BUCKET_ORIGIN_YET
                }
                onNoteClick(pdfId, host)
            }
        )
    }
}
