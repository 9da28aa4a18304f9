/*
 * Asks ChaptersWithNotesViewModel for the next page when a list is scrolled to its end. It acts as
 * a collector of the list's visible items. On each emission it compares the last visible index
 * with the current paging state and calls loadChaptersNextPage only when more pages remain and
 * none is loading.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import kotlinx.coroutines.flow.FlowCollector

internal class NotesNextPageCollector(
    private val model: ChaptersWithNotesViewModel,
    private val state: State<PagingState<SuggestedSubject>>
) : FlowCollector<List<LazyListItemInfo>> {

    private suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        val pagingState = state.value
        // An empty visible list does nothing. With 20 items loaded, last visible index 19 passes
        // the first test because 19 >= 19.
        list.lastOrNull()?.let { lastVisibleItem ->
            if (lastVisibleItem.index >= pagingState.items.size - 1 &&
                !pagingState.isLoading &&
                pagingState.currentPage < pagingState.totalPages
            ) {
                model.loadChaptersNextPage()
            }
        }
    }

    override suspend fun emit(value: List<LazyListItemInfo>) {
        loadNextPageIfNeeded(value)
    }
}
