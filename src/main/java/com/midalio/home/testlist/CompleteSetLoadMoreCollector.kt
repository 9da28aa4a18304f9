/*
 * Loads more complete-set tests during scrolling by collecting visible lazy-list items and calling
 * CompleteSetViewModel.loadChaptersNextPage. The gate is the same as for the chapter and
 * subjective lists: there must be visible items, the end of the loaded list must be reached, and
 * another page must be available.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

private class CompleteSetLoadMoreCollector(private val model: CompleteSetViewModel, private val state: State<PagingState<StudyTestResponse>>) : FlowCollector<List<LazyListItemInfo>> {
    // Load the next page once the last loaded item is visible
    suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        // If no items are loaded yet, size - 1 is -1, so any non-empty visible list passes the
        // index test. The isLoading and page checks still apply.
        if (
            list.isNotEmpty() &&
            list.last().index >= state.value.items.size - 1 &&
            !state.value.isLoading &&
            state.value.currentPage < state.value.totalPages
        ) {
            model.loadChaptersNextPage()
        }
    }

    override suspend fun emit(value: List<LazyListItemInfo>) = loadNextPageIfNeeded(value)
}
