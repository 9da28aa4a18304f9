/*
 * Handles a tap on a note. Free notes and purchased paid notes are handed to onSelected along with
 * their notes text. For a paid note that is not purchased, it asks the view model to load a
 * content package and raises a dialog through the shared dialogState. A note without an id does
 * nothing.
 */
package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.NotesResponse

internal class NoteItemClick(
    private val response: NotesResponse,
    private val model: CategoriesFirstViewModel,
    private val onSelected: (String, String) -> Unit,
    private val dialogState: MutableState<Triple<Boolean, String?, String?>>
) : (String?, String) -> Unit {
    override fun invoke(p1: String?, p2: String) = onNoteSelected(p1, p2)
    fun onNoteSelected(key: String?, title: String) {
        if (response.isPaid) {
            if (response.isPurchased) {
                // The id and notes decide whether the note opens. The text passed on comes from
                // notes.
                response.id?.let {
                    val note = response.notes ?: return@let
                    onSelected(title, note)
                }
            } else {
                // Example: isPaid true, isPurchased false and id "n1" lead to
                // loadContentPackageId("n1", "note") and dialogState set to Triple(true, "",
                // "Note").
                response.id?.let {
                    model.loadContentPackageId(it, "note")
                    dialogState.value = Triple(true, "", "Note")
                }
            }
        } else {
            // Same path as a purchased paid note: when notes is null, nothing is opened.
            response.id?.let {
                val note = response.notes ?: return@let
                onSelected(title, note)
            }
        }
    }
}
