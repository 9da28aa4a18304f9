/*
 * Pages in more chapters from ChapterWithTestViewModel while the user scrolls. Each emitted list
 * of visible items is checked against the latest PagingState. The check is whether the last
 * visible item reaches the final loaded item.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import kotlinx.coroutines.flow.FlowCollector

internal class TestsNextPageCollector(
    private val model: ChapterWithTestViewModel,
    private val state: State<PagingState<SuggestedSubject>>
) : FlowCollector<List<LazyListItemInfo>> {

    private suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        val pagingState = state.value
        // With no items loaded, size - 1 is -1, so any visible item passes the index test. Repeat
        // calls are held back only by isLoading and by currentPage < totalPages.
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
