/*
 * Watches which list rows are laid out and hands each change to a collector that may request the
 * next page of case laws.
 */
package com.midalio.home.laws

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawMiddle
import kotlinx.coroutines.CoroutineScope

internal class LawsVisibleItemsEffect(
    private val lazyListState: LazyListState,
    private val viewModel: LawsViewModel,
    private val pagingState: State<PagingState<CaseLawMiddle>>
) {
    suspend fun invokeOnScope(scope: CoroutineScope) {
        val flow = snapshotFlow {
            getVisibleItems(lazyListState)
        }
        val collector = VisibleItemsCollector(viewModel, pagingState)
        // This call suspends for as long as the calling coroutine runs, because the snapshot flow
        // never completes. It emits again only when the visible item list changes.
        flow.collect(collector)
    }

     private fun getVisibleItems(state: LazyListState): List<LazyListItemInfo> {
         return state.layoutInfo.visibleItemsInfo
    }
}
