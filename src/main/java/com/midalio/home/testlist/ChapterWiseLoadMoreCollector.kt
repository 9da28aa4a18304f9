/*
 * Watches the lists of visible items from a lazy list and asks ChapterWiseTestViewModel for the
 * next chapter page. It only asks when the last visible index reaches the end of the loaded items,
 * no load is already running, and the current page is below totalPages.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

private class ChapterWiseLoadMoreCollector(
    private val model: ChapterWiseTestViewModel,
    private val state: State<PagingState<StudyTestResponse>>
) : FlowCollector<List<LazyListItemInfo>> {
    // Load the next page once the last loaded item is visible
    suspend fun loadNextPageIfNeeded(list: List<LazyListItemInfo>) {
        // With 20 loaded items, a last visible index of 19 passes because 19 >= 19. An empty
        // visible list never triggers a load, and isLoading stops repeated requests while scroll
        // emissions keep arriving.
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
