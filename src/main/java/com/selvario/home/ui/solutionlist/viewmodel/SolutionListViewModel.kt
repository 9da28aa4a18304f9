/*
 * Loads the solution list for a test as soon as the view model is created and holds it for
 * Compose. The test id comes from the navigation route. The repository's flow of response statuses
 * is collected by an inner collector. Each Loading, Success or Error status updates the loading
 * and error state, and a Success also updates the list.
 */
package com.selvario.home.ui.solutionlist.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.SolutionList
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SolutionListViewModel(
    private val repository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val solutionList = savedStateHandle.toRoute<SolutionList>()
    private val solutionListId: String = solutionList.testId


    /**
     * Stays null until a Success arrives whose wrapper and data are both non-null; each later such
     * result replaces the whole list.
     */
    private val solutionListState = mutableStateOf<List<StudyQuestionListResponse>?>(null)
    val solutionListUI: State<List<StudyQuestionListResponse>?> get() = solutionListState

    // Internal Mutable State Flow (Only ViewModel can modify)
    private val uiStateFlow = MutableStateFlow(CommonUiState())
    private val uiState = uiStateFlow.asStateFlow()

    init{
        fetchSolutionList()
    }

    private fun fetchSolutionList() {
        viewModelScope.launch {
            // Collection runs in viewModelScope, so it stops when the view model is cleared; every
            // emitted status goes through SolutionStatusCollector.emit.
            repository.getQuestionSolutionList(solutionListId)
                .collect(SolutionStatusCollector())
        }
    }


    /**
     * Inner so that it can write the view model's private list and UI state.
     */
    private inner class SolutionStatusCollector :
        FlowCollector<ResponseStatus<StudyQuestionListResponseWrapper>> {

        override suspend fun emit(value: ResponseStatus<StudyQuestionListResponseWrapper>) {
            handleStatus(value)
        }

        suspend fun handleStatus(status: ResponseStatus<StudyQuestionListResponseWrapper>) {
            when (status) {
                is ResponseStatus.Success -> {
                    uiStateFlow.update { currentState ->
                        currentState.copy(
                            isUiLoading = false
                        )
                    }
                    val wrapper = status.data
                    // A Success with a null wrapper or null data only ends loading and keeps any
                    // list shown before.
                    wrapper?.data?.let {
                        solutionListState.value = it
                    }
                }

                is ResponseStatus.Error -> {
                    // The list is left as it was, so a list from an earlier Success stays visible
                    // next to the error.
                    uiStateFlow.update { currentState ->
                        currentState.copy(
                            error = status.errorMessage,
                            isUiLoading = false
                        )
                    }
                }

                is ResponseStatus.Loading -> {
                    // Only isUiLoading changes here. An error from an earlier Error stays in
                    // the state.
                    uiStateFlow.update { currentState ->
                        currentState.copy(
                            isUiLoading = true
                        )
                    }
                }
            }
        }
    }

}
