/*
 * Handles a note click. A free note, or a paid note that is purchased, goes to onNoteOpen with p2
 * and the note's notes text. An unpurchased paid note asks the model for a package id and opens
 * the dialog.
 */
package com.midalio.home.categories.third

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.NotesResponse

internal class OnNoteClick(
    val response: NotesResponse,
    val model: CategoriesThirdViewModel,
    val onNoteOpen: (String, String) -> Unit,
    val dialogState: MutableState<Triple<Boolean, String?, String?>>,
) : (String?, String) -> Unit {
    override operator fun invoke(
        p1: String?,
        p2: String,
    ) {
        // Paid notes that are not purchased open the purchase dialog instead
        if (response.isPaid == true) {
            // isPurchased is tested directly rather than compared with true, so it is a non-null
            // Boolean here.
            if (response.isPurchased) {
                response.id?.let {
                    // The id and notes gate the call.
                    onNoteOpen(p2, response.notes ?: return@let)
                }
            } else {
                response.id?.let {
                    model.loadContentPackageId(it, "note")
                    // The dialog state holds a shown flag, an empty second value and the content
                    // kind label.
                    dialogState.value = Triple(true, "", "Note")
                }
            }
        } else {
            // A free note with no id or no notes does nothing.
            response.id?.let {
                onNoteOpen(p2, response.notes ?: return@let)
            }
        }
    }
}
