/*
 * Submits a finished study attempt for scoring as soon as the view model is created and exposes
 * the result to the UI. The navigation route is read from the SavedStateHandle, and its optional
 * question list is decoded from JSON. Init turns these into a StudyScoreRequest and collects the
 * repository's status flow. Each status updates uiState (loading flag and error), and a successful
 * body is stored in scoreState, which is read through getScoreState.
 */
package com.selvario.home.ui.score.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.TestScore
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.Solution
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.StudyScoreResponse
import com.selvario.models.content.StudyScoreResponseWrapper
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

internal class TestScoreViewModel(
    private val repository: ContentRepository,
    handle: SavedStateHandle,
) : ViewModel() {

    private val testScore = handle.toRoute<TestScore>()
    /**
     * Null when the route carries no question list; otherwise it is decoded during construction,
     * so malformed JSON throws before init runs.
     */
    val questionWrapper: StudyQuestionListResponseWrapper? =
        testScore.studyQuestionListResponseWrapper?.let {
            Json.decodeFromString<StudyQuestionListResponseWrapper>(it)
        }
    private val isPractice = testScore.isSubmitted
    val questionsJson: String = testScore.testId
    private val examType: String? = testScore.cases
    private val duration: Int? = testScore.totalTime
    private val sessionId: String? = testScore.topicId

    /**
     * Assigned only in the non-practice branch of init; the practice request reads it before any
     * assignment, so it sends null solutions.
     */
    private var solutions: MutableList<Solution>? = null

    // Solution score states
    private val scoreState: MutableState<StudyScoreResponse?> = mutableStateOf(null)
    fun getScoreState(): State<StudyScoreResponse?> = scoreState

    private val uiStateFlow = MutableStateFlow(CommonUiState())
    val uiState = uiStateFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // The practice path sends fixed values (test "2", 200 for time taken) instead of
            // per-question answers or the route's duration.
            val request: StudyScoreRequest = if (isPractice) {
                StudyScoreRequest(
                    testId = questionsJson,
                    test = "2",
                    totalTimeTaken = 200,
                    isCompleted = true,
                    submitted = true,
                    solution = solutions,
                    topicId = sessionId
                )
            } else {
                // "study" maps to "1"; any other value, including null, maps to "2".
                val caseId = when (examType) {
                    "study" -> "1"
                    else -> "2"
                }
                solutions = mutableListOf<Solution>()
                // Adds one Solution per question in data order. With no wrapper the list stays
                // empty and an empty list is sent; a null data list, id, question or answer
                // throws. The fourth argument is true when userAnswer is null or "", so an answer
                // of "" gives true.
                questionWrapper?.let { wrapper ->
                    val data = wrapper.data!!
                    data.indices.forEach { index ->
                        solutions!!.add(
                            Solution(
                                data[index].id!!,
                                data[index].question!!.userAnswer,
                                data[index].question!!.answer!!,
                                data[index].question!!.userAnswer.isNullOrEmpty(),
                                data[index].bookmark,
                                data[index].question!!.questionTime
                            )
                        )
                    }
                }
                // A null duration is sent as 0.
                StudyScoreRequest(
                    testId = questionsJson,
                    test = caseId,
                    totalTimeTaken = duration ?: 0,
                    isCompleted = true,
                    submitted = true,
                    solutions,
                    topicId = sessionId
                )
            }

            // Runs inside viewModelScope, so collection stops when the view model is cleared.
            repository.getStudyScore(request).collect { status: ResponseStatus<StudyScoreResponseWrapper> ->
                when (status) {
                    is ResponseStatus.Loading -> {
                        uiStateFlow.update {
                            it.copy(
                                isPrimaryButtonLoading = true
                            )
                        }
                    }

                    is ResponseStatus.Error -> {
                        // Copies the current state, so fields other than error and the loading
                        // flag keep their values.
                        uiStateFlow.update {
                            it.copy(
                                error = status.errorMessage,
                                isPrimaryButtonLoading = false
                            )
                        }
                    }

                    is ResponseStatus.Success -> {
                        uiStateFlow.update { it.copy(isPrimaryButtonLoading = false) }
                        // A success with a null body clears the loading flag but leaves scoreState
                        // at its previous value, initially null.
                        status.data?.data?.let { it ->
                            scoreState.value = it
                        }
                    }
                }
            }
        }
    }
}
