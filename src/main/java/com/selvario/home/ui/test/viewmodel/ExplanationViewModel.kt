/*
 * Reads the Explanation navigation route from saved state once at construction and exposes its
 * solution as explanationText and its media as the nullable note.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.Explanation

class ExplanationViewModel(
    handle: SavedStateHandle
) : ViewModel() {

    private val explanation = handle.toRoute<Explanation>()

    val explanationText : String = explanation.solution
    val note : String? = explanation.media

}
