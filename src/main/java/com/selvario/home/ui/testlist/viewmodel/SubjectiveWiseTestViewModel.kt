/*
 * Loads a paged list of study tests of type "4" for the course whose id comes from the navigation
 * route, and exposes the list and the screen's loading and error state as StateFlows. The first
 * load replaces the items and page counters, and each next-page load appends items and advances
 * currentPage. A shared Trigger flag asks for a reload: init clears it, and refreshIfTriggered
 * checks it and clears it again.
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

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubjectiveWiseTestViewModel(
    private val contentRepository: ContentRepository,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Decodes the TestList route arguments from the saved state; its courseId is the id sent to
     * the repository on every request.
     */
    private val testList = handle.toRoute<TestList>()

    private val subjectId = testList.courseId
    private val subjectName = testList.courseName

    private val mutablePagingState =
        MutableStateFlow(
            value = PagingState<StudyTestResponse>()
        )
    val pagingState = mutablePagingState.asStateFlow()

    private val mutableUiState = MutableStateFlow(
        value = CommonUiState()
    )
    val uiState = mutableUiState.asStateFlow()

    private val mutableExpandedItems = mutableStateMapOf<Int, Boolean>()
    private val expandedItems: SnapshotStateMap<Int, Boolean> = mutableExpandedItems

    init {
        // Clears the flag before the first load, so a value already set to true does not cause a
        // second full load on the next refreshIfTriggered call.
        Trigger.sixthTrigger.value = false
        mutableUiState.update {
            it.copy(isUiLoading = true)
        }
        loadInitialData()
    }

    fun refreshIfTriggered() {
        // Reloads only while the flag is set, and clears it first, so repeated calls produce one
        // reload for each time the flag is set.
        if (Trigger.sixthTrigger.value) {
            Trigger.sixthTrigger.value = false
            mutableUiState.update {
                it.copy(isUiLoading = true)
            }
            loadInitialData()
        }
    }

    fun loadInitialData() {
        loadTestInitialData()
    }

    fun loadTestInitialData() {
        // Success overwrites the list rather than appending to it. Error writes its message to
        // uiState and leaves pagingState unchanged. Loading is ignored, since init and
        // refreshIfTriggered have already set isUiLoading.
        viewModelScope.launch(provideDispatcher()) {
            contentRepository.getStudyTestList(
                courseId = subjectId,
                testType = "4"
            ).collect { result ->
                when (result) {
                    is ResponseStatus.Success -> {
                        mutableUiState.update {
                            it.copy(
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }
                        // For example, a response with currentPage 1, totalPages 3 and 10 items
                        // replaces the list with those 10. Missing page fields fall back to 1.
                        mutablePagingState.update {
                            it.copy(
                                items = result.data?.data ?: emptyList(),
                                isLoading = false,
                                isError = false,
                                currentPage = result.data?.currentPage ?: 1,
                                totalPages = result.data?.totalPages ?: 1
                            )
                        }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            it.copy(
                                isUiLoading = false,
                                isRefreshing = false,
                                error = result.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {

                    }
                }
            }
        }
    }

    fun loadChaptersNextPage() {
        // isLoading is set synchronously before the launch, so a second call made before the
        // coroutine starts returns here and does not request the same page twice.
        if (mutablePagingState.value.isLoading) return
        mutablePagingState.update { it.copy(isLoading = true) }
        viewModelScope.launch(provideDispatcher()) {
            // With currentPage 2 this requests page 3. totalPages is not checked, so stopping at
            // the last page is left to the caller.
            val nextPage = mutablePagingState.value.currentPage + 1
            mutablePagingState.update {
                it.copy(
                    isLoading = true
                )
            }
            contentRepository.getStudyTestList(
                courseId = subjectId,
                testType = "4",
                page = nextPage
            )
                .collect { result ->
                    when (result) {
                        is ResponseStatus.Success -> {
                            // Appends to the existing list, so 10 loaded items plus 10 new ones
                            // gives 20, and currentPage becomes nextPage. totalPages keeps the
                            // value from the first load.
                            mutablePagingState.update {
                                it.copy(
                                    items = it.items + (result.data?.data ?: emptyList()),
                                    isLoading = false,
                                    isError = false,
                                    currentPage = nextPage
                                )
                            }
                        }

                        is ResponseStatus.Error -> {
                            // currentPage is not advanced on error, so the next call requests the
                            // same page again. Clearing isLoading lets that call pass the guard.
                            mutablePagingState.update {
                                it.copy(
                                    isLoading = false,
                                    isError = true,
                                    errorMessage = result.errorMessage
                                )
                            }
                        }

                        is ResponseStatus.Loading -> {
                            mutablePagingState.update {
                                it.copy(
                                    isLoading = true
                                )
                            }
                        }
                    }
                }
        }
    }
}
