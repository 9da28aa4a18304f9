/*
 * Loads a course's study tests of type "3" from ContentRepository and publishes them through two
 * StateFlows. pagingState holds the item list and page counters. uiState holds the error text, the
 * refresh flag and whether the primary button is disabled. The course id comes from the TestList
 * route in SavedStateHandle. init runs a first load that replaces the list, loadChaptersNextPage
 * appends later pages, and the shared Trigger.sixthTrigger flag lets another screen ask for a
 * reload through reloadIfTriggered.
 */
package com.selvario.home.ui.testlist.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.TestList
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CompleteSetViewModel(
    private val contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route is read once at construction, so the course stays fixed for this ViewModel's
     * lifetime.
     */
    private val navArgs: TestList = savedStateHandle.toRoute<TestList>()

    private val contentId = navArgs.courseId

    private val testId = navArgs.courseName

    private val _pagingState = MutableStateFlow(PagingState<StudyTestResponse>())
    val pagingState = _pagingState.asStateFlow()

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState = _uiState.asStateFlow()

    private val expandedStates = mutableStateMapOf<Int, Boolean>()

    private val expandedStateMap: SnapshotStateMap<Int, Boolean> = expandedStates

    init {
        // Clearing the flag here stops a request raised earlier from making reloadIfTriggered
        // repeat the load that init already starts.
        Trigger.sixthTrigger.value = false

        _uiState.update { it.copy(isPrimaryButtonDisabled = true) }

        loadInitialData()

    }

    /**
     * Reads and clears the flag in one pass, so each raised trigger causes at most one reload;
     * when the flag is false nothing happens.
     */
    fun reloadIfTriggered() {
        val trigger = Trigger.sixthTrigger.value
        if (trigger) {
            Trigger.sixthTrigger.value = false

            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }

            loadInitialData()
        }
    }

    fun loadInitialData() {
        loadTestInitialData()
    }

    fun loadTestInitialData(
    ) {
        viewModelScope.launch(provideDispatcher()) {

            // Loading emissions change nothing, so the button stays disabled until an Error or
            // Success arrives.
            contentRepository.getStudyTestList(
                courseId = contentId,
                testType = "3"
            ).collect { response ->
                when (response) {
                    is ResponseStatus.Error -> {
                        // Only uiState changes on failure; pagingState keeps its previous items.
                        _uiState.update {
                            it.copy(
                                error = response.errorMessage,
                                isPrimaryButtonDisabled = false,
                                isRefreshing = false
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        // No state change while loading.
                    }

                    is ResponseStatus.Success -> {

                        _uiState.update { it.copy(isPrimaryButtonDisabled = false, isRefreshing = false) }

                        // A missing body falls back to an empty list on page 1 of 1.
                        _pagingState.update {
                            it.copy(
                                // On initial load or refresh, we replace the items.
                                items = response.data?.data ?: emptyList(),
                                isLoading = false,
                                isError = false,
                                currentPage = response.data?.currentPage ?: 1,
                                totalPages = response.data?.totalPages ?: 1,
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadChaptersNextPage() {
        if (_pagingState.value.isLoading) return
        // Setting the flag before launching, not only inside the coroutine, makes a second call
        // that comes before the coroutine starts return at the guard above.
        _pagingState.update { it.copy(isLoading = true) }
        viewModelScope.launch(provideDispatcher()) {
            // The page is read when the coroutine runs: with currentPage 2 it requests page 3.
            val nextPage = _pagingState.value.currentPage + 1
            _pagingState.update { it.copy(isLoading = true) }

            contentRepository.getStudyTestList(
                courseId = contentId,
                testType = "3",
                page = nextPage,

            ).collect { response ->
                when (response) {
                    is ResponseStatus.Error -> {
                        // isLoading returns to false and currentPage is not advanced, so a later
                        // call retries the same page.
                        _pagingState.update {
                            it.copy(
                                isLoading = false,
                                isError = true,
                                errorMessage = response.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        _pagingState.update { it.copy(isLoading = true) }
                    }

                    is ResponseStatus.Success -> {
                        // New items are appended to the list, and currentPage moves to the
                        // requested page.
                        _pagingState.update {
                            it.copy(
                                // On pagination, we append the new items to the existing list.
                                items = it.items + (response.data?.data ?: emptyList()),
                                isLoading = false,
                                isError = false,
                                currentPage = nextPage
                            )
                        }
                    }
                }
            }
        }
    }
}
