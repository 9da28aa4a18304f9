/*
 * A view model that fetches a course's tests of type "2" from ContentRepository page by page and
 * publishes them through a paging StateFlow alongside a shared UI state flow. Construction reads
 * the TestList route from SavedStateHandle, clears a global trigger flag, disables the primary
 * button and starts the first load. The first-page load replaces the items and paging counters,
 * while each next-page load appends items and advances currentPage. A separate lookup stores the
 * first package's containPackageId, and reloadIfTriggered refetches only when the global flag is
 * true.
 */
package com.selvario.home.ui.testlist.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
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

class ChapterWiseTestViewModel(private val repository: ContentRepository, savedStateHandle: SavedStateHandle) : ViewModel() {

    private val testList = savedStateHandle.toRoute<TestList>()

    private val courseId: String = testList.courseId
    /**
     * Exposed as chapterId but filled from the route's courseName field.
     */
    val chapterId: String = testList.courseName

    private val _testsPaging = MutableStateFlow(PagingState<StudyTestResponse>())
    val testsPaging = _testsPaging.asStateFlow()

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState = _uiState.asStateFlow()

    private val checkedItems = mutableStateMapOf<Int, Boolean>()
    /**
     * Same map instance as checkedItems, so a write through either name is seen by both.
     */
    private val selectedItems = checkedItems

    val containPackageId = mutableStateOf<String?>(null)

    init {
        // Cleared before the first load, so a flag left true beforehand does not make
        // reloadIfTriggered fetch the list a second time.
        Trigger.sixthTrigger.value = false
        _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
        reloadTestData()
    }

    fun reloadIfTriggered(): Unit {
        if (Trigger.sixthTrigger.value) {
            // Resetting the flag before reloading means repeated calls fetch only once until the
            // flag is set true again.
            Trigger.sixthTrigger.value = false
            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
            reloadTestData()
        }
    }

    fun reloadTestData() {
        loadTestInitialData()
    }

    fun loadTestInitialData() {
        viewModelScope.launch(provideDispatcher()) {
            // No page argument is passed here, so the repository's default page is requested.
            repository.getStudyTestList(courseId, testType = "2").collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> { }
                    is ResponseStatus.Error -> {
                        // Re-enables the button and ends refreshing but leaves the paging items as
                        // they were.
                        _uiState.update { it.copy(error = response.errorMessage, isPrimaryButtonDisabled = false, isRefreshing = false) }
                    }
                    is ResponseStatus.Success -> {
                        _uiState.update { it.copy(isPrimaryButtonDisabled = false, isRefreshing = false) }
                        // Replaces rather than appends; a null body gives an empty list and
                        // missing counters default to 1, so a response with currentPage 1 makes
                        // the next-page call request page 2.
                        _testsPaging.update {
                            it.copy(
                                items = response.data?.data ?: emptyList(),
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = response.data?.currentPage ?: 1,
                                totalPages = response.data?.totalPages ?: 1
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadChaptersNextPage() {
        // isLoading is set synchronously before launching, so a second call made right after this
        // one returns here instead of requesting the same page again.
        if (_testsPaging.value.isLoading) return
        _testsPaging.update { it.copy(isLoading = true) }
        viewModelScope.launch(provideDispatcher()) {
            // Read inside the coroutine from the current state: with currentPage 2, page 3 is
            // requested and becomes currentPage only on success.
            val nextPage = _testsPaging.value.currentPage + 1
            _testsPaging.update { it.copy(isLoading = true) }
            repository.getStudyTestList(courseId, testType = "2", page = nextPage).collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> {
                        _testsPaging.update { it.copy(isLoading = true) }
                    }
                    is ResponseStatus.Error -> {
                        // Items and currentPage are kept, so a retry requests the same page again.
                        _testsPaging.update { it.copy(isLoading = false, isError = true, errorMessage = response.errorMessage) }
                    }
                    is ResponseStatus.Success -> {
                        _testsPaging.update {
                            it.copy(
                                items = it.items + response.data?.data.orEmpty(),
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = nextPage
                            )
                        }
                    }
                }
            }
        }
    }

    fun getContentPackageId(masterCourseId: String, packageId: String) {
        viewModelScope.launch(provideDispatcher()) {
            repository.getContentPackageId(masterCourseId, packageId).collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> {
                        // Loading shows progress on the primary button until Error or Success
                        // clears it.
                        _uiState.update { it.copy(isPrimaryButtonLoading = true) }
                    }
                    is ResponseStatus.Error -> {
                        _uiState.update { it.copy(isPrimaryButtonLoading = false, error = response.errorMessage) }
                    }
                    is ResponseStatus.Success -> {
                        // Only the first returned element is used; an empty or null list sets the
                        // value to null.
                        containPackageId.value = response.data?.data?.getOrNull(0)?.containPackageId
                        _uiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }
                }
            }
        }
    }
}
