/*
 * Triggers ChapterWithVideosViewModel.loadNextChaptersPage when a scrolled list's last visible
 * item reaches the end of the loaded items. It is used as a collector of visible-item lists. It
 * reads the shared paging state fresh on every emission.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import kotlinx.coroutines.flow.FlowCollector

internal class VideosNextPageCollector(
    private val model: ChapterWithVideosViewModel,
    private val state: State<PagingState<SuggestedSubject>>
) : FlowCollector<List<LazyListItemInfo>> {

    private suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        val pagingState = state.value
        // For example, with currentPage 3 and totalPages 3, nothing is requested even at the last
        // item. While isLoading is true, later emissions are ignored, so one page load is
        // requested at a time.
        list.lastOrNull()?.let { lastVisibleItem ->
            if (lastVisibleItem.index >= pagingState.items.size - 1 &&
                !pagingState.isLoading &&
                pagingState.currentPage < pagingState.totalPages
            ) {
                model.loadNextChaptersPage()
            }
        }
    }

    override suspend fun emit(value: List<LazyListItemInfo>) {
        loadNextPageIfNeeded(value)
    }
}
