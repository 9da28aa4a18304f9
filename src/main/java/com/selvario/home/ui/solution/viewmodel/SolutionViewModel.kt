/*
 * Rebuilds a question's solution from the navigation route by decoding the route's JSON string
 * into a StudyQuestionListResponse; if that response already carries a user answer, the answer is
 * copied into the question and into each of its options.
 */
package com.selvario.home.ui.solution.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.home.Solution
import com.selvario.models.content.StudyQuestionListResponse
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class SolutionViewModel(
    handle: SavedStateHandle
) : ViewModel() {

    private val solution = handle.toRoute<Solution>()
    private val solutionJson = solution.studyQuestionResponse

    /**
     * Decoding runs during construction, so a malformed string makes creation throw; this property
     * must be declared before the init block, which reads it.
     */
    var response: StudyQuestionListResponse =
        Json.Default.decodeFromString<StudyQuestionListResponse>(solutionJson)


    init {
        response.userAnswer?.let {
            updateContent(it)
        }
    }

    private fun updateContent(userAnswer: String) {
        viewModelScope.launch {
            response = response.copy(
                question = response.question?.copy(
                    selected = true,
                    userAnswer = userAnswer,
                    options = response.question?.options?.toMutableList()?.apply {
                        // Replaces each option in place with a copy whose userSelectedId is the
                        // answer; a null question or a null option list stays null.
                        forEachIndexed { index, option ->
                            this[index] = option.copy(
                                userSelectedId = userAnswer
                            )
                        }
                    }
                ),
                userAnswer = userAnswer
            )
        }
    }

}
