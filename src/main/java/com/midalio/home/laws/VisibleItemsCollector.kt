/*
 * Takes each snapshot of visible rows and asks the view model for another page once the list is
 * scrolled to its last loaded item.
 */
package com.midalio.home.laws

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawMiddle
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleItemsCollector(
    private val viewModel: LawsViewModel,
    private val pagingState: State<PagingState<CaseLawMiddle>>
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(value: List<LazyListItemInfo>) {
        onVisibleItemsChanged(value)
    }

    // Requests the next page once the last loaded item becomes visible.
    private suspend fun onVisibleItemsChanged(items: List<LazyListItemInfo>) {
        var rawLastVisible = items.lastOrNull()?.index
        // When nothing is visible there is no index to compare, so no request is made.
        if (rawLastVisible == null) return
        var lastVisible = rawLastVisible
        // This is the index of the last loaded item. With 10 items it is 9, so a visible index of
        // 9, or 10 for the spinner, passes. With no items it is -1, so any visible row passes.
        val safeSize = getPagingState(pagingState).items.size - 1
        // The request is skipped while a page is loading, or once currentPage has reached
        // totalPages.
        if (lastVisible >= safeSize &&
            !getPagingState(pagingState).isLoading &&
            getPagingState(pagingState).currentPage < getPagingState(pagingState).totalPages
        ) {
            viewModel.loadLawsNextPage()
        }
    }
}
