/*
 * Loads a subject's chapters with their tests page by page and exposes them as state for a Compose
 * screen. The first page loads on construction, and loads again whenever refreshIfTriggered finds
 * the shared Trigger.fifthTrigger flag set. That path reports progress and errors through uiState
 * and replaces the chapter list. loadChaptersNextPage appends later pages to the same PagingState
 * and reports its errors there instead. A snapshot map holds each item's expanded flag by id and
 * is kept across reloads.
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChapterWithTestViewModel(
    private val contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // store args
    private val navArgs = savedStateHandle.toRoute<NewCategorySecond>()

    // args
    val courseId = navArgs.courseId
    val subjectId = navArgs.subCourseId

    private val subjectSlug = navArgs.pageTitle

    // Chapters state
    private val mutableChapters = MutableStateFlow(PagingState<SuggestedSubject>())
    val chapters = mutableChapters.asStateFlow()

    /**
     * Screen-level loading and error state for the first-page load only.
     */
    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState = mutableUiState.asStateFlow()

    // expanded state per item id
    private val expandedMap = mutableStateMapOf<Int, Boolean>()
    val expandedItems: SnapshotStateMap<Int, Boolean> = expandedMap


    /**
     * The flag is cleared before the first load, so a later refreshIfTriggered call does not
     * repeat a load already in progress.
     */
    init {
        Trigger.fifthTrigger.value = false
        mutableUiState.update { it.copy(isUiLoading = true) }
        beginLoading()
    }

    fun toggleExpanded(id: Int) {
        // An id with no entry counts as collapsed, so its first toggle stores true.
        expandedMap[id] = !(expandedMap[id] ?: false)
    }

    /**
     * Because the flag is cleared before reloading, repeated calls reload only once each time the
     * flag is set to true.
     */
    fun refreshIfTriggered() {
        if (Trigger.fifthTrigger.value) {
            Trigger.fifthTrigger.value = false
            mutableUiState.update { it.copy(isUiLoading = true) }
            beginLoading()
        }
    }

    fun beginLoading() {
        loadChaptersInitialData()
    }

    /**
     * Always requests page 1 with a page size of 10. Unlike loadChaptersNextPage it does not check
     * isLoading, so concurrent calls each run and the last Success to arrive wins.
     */
    fun loadChaptersInitialData() {
        viewModelScope.launch(provideDispatcher()) {
            contentRepository.getChapterWithResource(courseId, subjectId, "tests", 1, 10)
                .collect { response ->
                    when (response) {
                        is ResponseStatus.Error -> {
                            // The chapter list is left untouched on failure, so earlier items stay
                            // visible alongside the error.
                            mutableUiState.update {
                                it.copy(
                                    error = response.errorMessage,
                                    isUiLoading = false,
                                    isRefreshing = false
                                )
                            }
                        }

                        is ResponseStatus.Loading -> {
                            // loading state is already set before the request
                        }

                        is ResponseStatus.Success -> {
                            mutableUiState.update {
                                it.copy(
                                    isUiLoading = false,
                                    isRefreshing = false,
                                    error = null
                                )
                            }
                            // Items are replaced, not appended, so a reload drops every page added
                            // by loadChaptersNextPage. A response with no body gives an empty list
                            // on page 1 of 1.
                            mutableChapters.update {
                                it.copy(
                                    items = response.data?.data ?: emptyList(),
                                    isLoading = false,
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
        // isLoading is set before the coroutine starts, so a call made before that coroutine runs
        // already sees it and returns.
        if (mutableChapters.value.isLoading) return
        mutableChapters.update { it.copy(isLoading = true) }
        viewModelScope.launch(provideDispatcher()) {
            // The page number is taken before the request; a call made while a page is loading
            // returns at once. Nothing here stops at totalPages.
            val nextPage = mutableChapters.value.currentPage + 1
            mutableChapters.update { it.copy(isLoading = true) }

            contentRepository.getChapterWithResource(
                courseId,
                subjectId,
                "tests",
                nextPage,
                10
            ).collect { response ->
                when (response) {
                    is ResponseStatus.Error -> {
                        // currentPage is unchanged on error, so the next call requests the same
                        // page again.
                        mutableChapters.update {
                            it.copy(
                                isLoading = false,
                                isError = true,
                                errorMessage = response.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        mutableChapters.update { it.copy(isLoading = true) }
                    }

                    is ResponseStatus.Success -> {
                        // For example, with currentPage 2 and 20 items, a Success for page 3
                        // appends up to 10 items, giving 30 and currentPage 3. The page number
                        // comes from nextPage, not from the response.
                        mutableChapters.update {
                            it.copy(
                                items = it.items + (response.data?.data ?: emptyList()),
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
}
