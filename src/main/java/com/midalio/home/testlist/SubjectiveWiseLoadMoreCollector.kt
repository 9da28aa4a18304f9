/*
 * Triggers paging for subjective tests by collecting visible lazy-list items and calling
 * SubjectiveWiseTestViewModel.loadChaptersNextPage. A call happens only when there are visible
 * items, the last one reaches the loaded count, no load is in flight, and currentPage is below
 * totalPages.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

private class SubjectiveWiseLoadMoreCollector(
    private val model: SubjectiveWiseTestViewModel,
    private val state: State<PagingState<StudyTestResponse>>
) : FlowCollector<List<LazyListItemInfo>> {
    // Load the next page once the last loaded item is visible
    suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        // With 10 loaded items on page 2 of 3, a visible last index of 9 triggers a load. The same
        // state on page 3 of 3 does not.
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
