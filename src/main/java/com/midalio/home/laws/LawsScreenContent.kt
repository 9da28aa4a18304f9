/*
 * Renders the case-law screen as a title bar, an optional centered spinner while the UI state
 * reports loading, and a list of category cards with a scrollbar. The list is built from the
 * current paging state: one card per loaded category, plus a trailing spinner while a further page
 * loads. Card actions go out through the two callbacks, and the shared lazyListState lets the
 * caller watch scrolling to drive paging.
 */
package com.midalio.home.laws

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.midalio.home.laws.component.LawsListCardList
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawMiddle

@Composable
internal fun BoxScope.LawsScreenContent(
    uiState: State<CommonUiState>,
    lazyListState: LazyListState,
    pagingState: State<PagingState<CaseLawMiddle>>,
    onViewAll: (String, String) -> Unit,
    onItemSelected: (String, String) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        SSimpleTitleBar(title = "Case Laws")
        if (uiState.value.isUiLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgress()
            }
        }
        Box {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState
            ) {
                buildLawsList(pagingState, onViewAll, onItemSelected, this)
            }
            // Sits over the list's right edge and follows the same scroll state as the list.
            setDesktopScrollbar(lazyListState, Modifier.align(Alignment.CenterEnd))
        }
    }
}

private fun buildLawsList(
    pagingState: State<PagingState<CaseLawMiddle>>,
    onViewAll: (String, String) -> Unit,
    onItemSelected: (String, String) -> Unit,
    scope: LazyListScope
) {
    val items = getPagingState(pagingState).items

    scope.items(
        count = items.size,
        key = { index -> items[index].getCategoryId().ifEmpty { index } },
        itemContent = item@{ index ->
            val item = items[index]
            LawsListCardList(
                laws = item.laws ?: emptyList(),
                title = item.category?.title ?: "",
                viewMoreText = "View all",
                onViewMore = { onViewAll(item.category?.id ?: "", item.category?.title ?: "") },
                onItemSelected = onItemSelected
            )
        }
    )

    // This spinner is appended after the cards, so its index equals items.size, and the
    // visible-items collector counts it too.
    if (getPagingState(pagingState).isLoading) {
        scope.item { CircularProgress() }
    }
}

internal fun CaseLawMiddle.getCategoryId(): String {
    return category?.id ?: ""
}
