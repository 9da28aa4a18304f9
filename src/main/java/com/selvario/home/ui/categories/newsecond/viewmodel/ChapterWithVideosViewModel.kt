/*
 * Backs a screen that lists chapters with their video resources. The subject id, chapter id and
 * title come from the navigation route. Repository flows are collected in viewModelScope on
 * provideDispatcher(). Each result is folded into two state flows: chaptersFlow holds the paged
 * list and uiStateFlow holds button, refresh and error state. The shared Trigger.fifthTrigger flag
 * lets another screen request a reload, which refreshIfTriggered carries out. The primary button
 * stays disabled from creation or reload until the first page returns, whether it succeeds or
 * fails.
 */
package com.selvario.home.ui.categories.newsecond.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChapterWithVideosViewModel(
    private val repository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // NavArgs
    private val navArgs: NewCategorySecond = savedStateHandle.toRoute<NewCategorySecond>()
    /**
     * Both ids are passed to every chapter request, in this order.
     */
    val subjectId: String = navArgs.courseId
    val chapterId: String = navArgs.subCourseId

    val categoryName: String = navArgs.pageTitle

    // Chapters state
    private val _chaptersFlow = MutableStateFlow(PagingState<SuggestedSubject>())
    val chaptersFlow = _chaptersFlow.asStateFlow()

    // UI state
    private val _uiStateFlow = MutableStateFlow(CommonUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    // Expanded items state
    private val _expandedItems = mutableStateMapOf<Int, Boolean>()
    /**
     * Keys are list indexes, and a missing key means collapsed. Because it is a snapshot map,
     * Compose recomposes when an entry flips.
     */
    val expandedItems: SnapshotStateMap<Int, Boolean> get() = _expandedItems

     /**
      * Written only by getContentPackageId. It becomes null when the response has no entries.
      */
     val selectedPackageId = mutableStateOf<String?>(null)

    /**
     * Holds the running next-page load, so a call made while it is still active returns early
     * instead of requesting the same page twice.
     */
    private var nextPageJob: Job? = null


    init {
        // The flag is cleared before the first load. Otherwise a flag left set would make
        // refreshIfTriggered load a second time right after creation.
        Trigger.fifthTrigger.value = false
        _uiStateFlow.update { it -> it.copy(isPrimaryButtonDisabled = true) }
        loadChapters()
    }

    fun loadChapters() {
        loadInitialChapters()

    }


    /**
     * For example, index 3 with no entry reads as false and becomes true, and the next call sets
     * it back to false.
     */
    fun toggleItemExpanded(index: Int) {
        val current = _expandedItems[index] ?: false
        _expandedItems[index] = !current
    }

    fun refreshIfTriggered() {
        // The flag is reset before reloading, so later calls do nothing until someone sets it
        // again.
        if (Trigger.fifthTrigger.value) {
            Trigger.fifthTrigger.value = false
            _uiStateFlow.update { it.copy(isPrimaryButtonDisabled = true) }
            loadChapters()
        }
    }


    /**
     * Always asks for page 1 with 10 items. On success the items and page counters are replaced,
     * so any pages appended earlier are dropped. On error only uiStateFlow changes and the
     * existing items stay. This load is not tracked in nextPageJob, so it can overlap a next-page
     * load.
     */
    fun loadInitialChapters() {
        viewModelScope.launch(provideDispatcher()) {
            repository.getChapterWithResource(subjectId, chapterId, "videos", 1, 10)
                .collect { status ->
                    when (status) {
                        is ResponseStatus.Loading -> {
                            // No state change while loading
                        }
                        is ResponseStatus.Error -> {
                            _uiStateFlow.update {
                                it.copy(
                                    isRefreshing = false,
                                    isPrimaryButtonDisabled = false,
                                    error = status.errorMessage
                                )
                            }
                        }

                        is ResponseStatus.Success -> {
                            _uiStateFlow.update { it.copy(isPrimaryButtonDisabled = false, isRefreshing = false) }
                            val response = status.data
                            // A missing response counts as an empty first page out of 1 total
                            // page.
                            val items = response?.data ?: emptyList()
                            val currentPage = response?.currentPage ?: 1
                            val totalPages = response?.totalPages ?: 1

                            _chaptersFlow.update {
                                it.copy(
                                    isLoading = false,
                                    isError = false,
                                    errorMessage = null,
                                    items = items,
                                    currentPage = currentPage,
                                    totalPages = totalPages
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * The caller must check currentPage against totalPages, because this method requests the next
     * page even past the end. totalPages itself is never updated here.
     */
    fun loadNextChaptersPage() {
        if (nextPageJob?.isActive == true) return
        nextPageJob = viewModelScope.launch(provideDispatcher()) {
            // The page number is fixed when the job starts. For example, if currentPage is 2, page
            // 3 is requested, and on success currentPage becomes 3.
            val nextPage = _chaptersFlow.value.currentPage + 1
            _chaptersFlow.update { it.copy(isLoading = true) }

            repository.getChapterWithResource(subjectId, chapterId, "videos", nextPage, 10)
                .collect { status ->
                    when (status) {
                        is ResponseStatus.Loading -> {
                            _chaptersFlow.update { it.copy(isLoading = true) }
                        }
                        is ResponseStatus.Error -> {
                            // currentPage is left unchanged, so a retry asks for the same page
                            // again.
                            _chaptersFlow.update {
                                it.copy(isLoading = false, isError = true, errorMessage = status.errorMessage)
                            }
                        }
                        is ResponseStatus.Success -> {
                            val response = status.data
                            val newItems = response?.data ?: emptyList()
                            _chaptersFlow.update {
                                it.copy(
                                    isLoading = false,
                                    isError = false,
                                    errorMessage = null,
                                    items = it.items + newItems,
                                    currentPage = nextPage
                                )
                            }
                        }
                    }
                }
        }
    }

     /**
      * The parameters shadow the properties of the same names. An error leaves selectedPackageId
      * at its previous value.
      */
     fun getContentPackageId(subjectId: String, chapterId: String) {
        viewModelScope.launch(provideDispatcher()) {
            repository.getContentPackageId(subjectId, chapterId)
                .collect { status ->
                    when (status) {
                        is ResponseStatus.Error -> {
                            _uiStateFlow.update { it.copy(isPrimaryButtonLoading = false, error = status.errorMessage) }
                        }

                        is ResponseStatus.Loading -> {
                            _uiStateFlow.update { it.copy(isPrimaryButtonLoading = true) }
                        }

                        is ResponseStatus.Success -> {
                            val response = status.data
                            val containList = response?.data
                            if (containList != null && containList.isNotEmpty()) {
                                // Only the first entry's package id is used, and any further
                                // entries are ignored.
                                selectedPackageId.value = containList[0].containPackageId
                            } else {
                                selectedPackageId.value = null
                            }
                            _uiStateFlow.update { it.copy(isPrimaryButtonLoading = false) }
                        }
                    }
                }
        }
    }


}
