/*
 * Loads a paged list of chapters with notes for the course and sub-course taken from the
 * navigation route, and exposes it to the UI as state flows. Creating the view model clears a
 * shared trigger flag, turns on the primary loading indicator and fetches page 1. After that,
 * reloadIfTriggered repeats this only when the flag has been set again elsewhere.
 * loadChaptersNextPage appends the following page to the same paging state, and isLoading guards
 * it against overlapping requests. A separate snapshot map records which accordion rows are open,
 * keyed by row index.
 */
package com.selvario.home.ui.categories.newsecond.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.NewCategorySecond
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Chapters With Notes tab.
 * Handles fetching chapter list with notes content.
 */
class ChaptersWithNotesViewModel(
    private val contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The route arguments are decoded from SavedStateHandle. categoryTitle is filled from
     * subCourseId and categoryType from pageTitle, and both fetches send categoryId and
     * categoryTitle as courseId and subcourseId.
     */
    private val newCategorySecond: NewCategorySecond =
        savedStateHandle.toRoute<NewCategorySecond>()

    /** Course ID */
    val categoryId: String = newCategorySecond.courseId

    /** Subject ID */
    val categoryTitle: String = newCategorySecond.subCourseId

    /** Subject Name (Page Title) */
    private val categoryType: String = newCategorySecond.pageTitle

    // 🔹 Chapters with Notes paginated state
    private val _pagingState = MutableStateFlow(PagingState<SuggestedSubject>())
    val pagingState: StateFlow<PagingState<SuggestedSubject>> = _pagingState.asStateFlow()

    // 🔹 UI State
    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    // 🔹 Expansion states for each accordion item
    private val _expandedStates = mutableStateMapOf<Int, Boolean>()
    /**
     * Compose tracks reads of this snapshot map, so toggling an entry recomposes only the rows
     * that read that index.
     */
    val expandedStates: SnapshotStateMap<Int, Boolean> get() = _expandedStates

    fun toggleExpanded(index: Int) {
        // A missing key counts as collapsed, so the first toggle of index 3 stores true and the
        // second stores false.
        _expandedStates[index] = !(_expandedStates[index] ?: false)
    }

    init {
        // The flag is cleared before the initial load, so a value set earlier does not cause a
        // second fetch on the first reloadIfTriggered call.
        Trigger.fifthTrigger.value = false
        _uiState.update { it.copy(isPrimaryButtonLoading = true) }
        reload()
    }

    fun reloadIfTriggered() {
        // The flag is reset before reloading, so each time it is set it leads to at most one
        // reload.
        if (Trigger.fifthTrigger.value) {
            Trigger.fifthTrigger.value = false
            _uiState.update { it.copy(isPrimaryButtonLoading = true) }
            reload()
        }
    }

    /** Full reload */
    fun reload() {
        loadChaptersInitialData()
    }

    /* ============================= Initial Load ============================= */

    fun loadChaptersInitialData() {
        // Each call starts a new collection, and a Loading emission changes nothing because the
        // primary indicator was already set by the caller.
        viewModelScope.launch(provideDispatcher()) {
            contentRepository.getChapterWithResource(
                courseId = categoryId,
                subcourseId = categoryTitle,
                type = "notes",
                page = 1,
                limit = 10
            ).collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> {
                        // Initial loading handled by isPrimaryButtonLoading
                    }

                    is ResponseStatus.Success -> {
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonLoading = false
                            )
                        }
                        // Page 1 replaces the items rather than appending to them. A null body
                        // falls back to an empty list marked as page 1 of 1, while a body with
                        // currentPage 1 and totalPages 4 stores exactly those numbers.
                        val data = response.data
                        val newItems = data?.data ?: emptyList()
                        val currentPage = data?.currentPage ?: 1
                        val totalPages = data?.totalPages ?: 1
                        _pagingState.update {
                            it.copy(
                                items = newItems,
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = currentPage,
                                totalPages = totalPages
                            )
                        }
                    }

                    is ResponseStatus.Error -> {
                        // An error goes only to uiState, so the paging state keeps whatever items
                        // it held before.
                        _uiState.update {
                            it.copy(
                                error = response.errorMessage,
                                isPrimaryButtonLoading = false
                            )
                        }
                    }
                }
            }
        }
    }

    /* ============================= Pagination ============================= */

    fun loadChaptersNextPage() {
        // isLoading is set before the coroutine launches, so a second call from the same thread
        // returns here instead of requesting the same page again.
        if (_pagingState.value.isLoading) return
        _pagingState.update { it.copy(isLoading = true) }
        viewModelScope.launch(provideDispatcher()) {
            // The next page is derived from the stored page: with currentPage 2 it requests page
            // 3. Nothing here compares it against totalPages.
            val nextPage = _pagingState.value.currentPage + 1

            _pagingState.update { it.copy(isLoading = true) }

            contentRepository.getChapterWithResource(
                courseId = categoryId,
                subcourseId = categoryTitle,
                type = "notes",
                page = nextPage,
                limit = 10
            ).collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> {
                        _pagingState.update {
                            it.copy(
                                isLoading = true
                            )
                        }
                    }

                    is ResponseStatus.Success -> {
                        // The new page is appended to the existing items and currentPage advances
                        // to nextPage, while totalPages keeps the value from the initial load.
                        _pagingState.update { state ->
                            state.copy(
                                items = state.items + (response.data?.data ?: emptyList()),
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = nextPage
                            )
                        }
                    }

                    is ResponseStatus.Error -> {
                        // On failure currentPage stays the same, so the next call requests the
                        // same page again.
                        _pagingState.update {
                            it.copy(
                                isLoading = false,
                                isError = true,
                                errorMessage = response.errorMessage
                            )
                        }
                    }
                }
            }
        }
    }
}
