/*
 * Decides what tapping a note does. Free notes and purchased paid notes send the title and note
 * text to the callback. Paid notes not yet bought ask the view model for a package and set the
 * shared state.
 */
package com.midalio.home.categories.fourth

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.content.NotesResponse
import kotlin.Triple
import kotlin.Unit
import kotlin.jvm.functions.Function2

public class NoteClickAction(
    private val response: NotesResponse,
    private val model: CategoriesFourthViewModel,
    private val function: (String, String) -> Unit,
    private val state: MutableState<Triple<Boolean, String?, String?>>,
) : Function2<String?, String, Unit> {
    public fun onNoteSelected(id: String?, title: String) {
        // A null isPaid is not equal to true, so it counts as free.
        if (response.isPaid==true) {
            if (response.isPurchased) {
                // If the id or the notes text is null, nothing is sent; return@let leaves only the
                // lambda.
                response.id?.let { function(title, response.notes ?: return@let) }
            } else {
                response.id?.let {
                    model.fetchContentPackageId(it, "note")
                    state.value = Triple(true, "", "Note")
                }
            }
        } else {
            response.id?.let { function(title, response.notes ?: return@let) }
        }
    }

    override fun invoke(p1: String?, p2: String): Unit = onNoteSelected(p1, p2)
}
