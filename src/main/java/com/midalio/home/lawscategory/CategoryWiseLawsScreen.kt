/*
 * Shows a paged grid of case-law cards for one category, fed by the view model's paging and UI
 * state flows. The grid state is watched so that the view model loads another page when the end of
 * the list comes into view. Tapping a card passes its shortened title and its laws value to the
 * caller.
 */
package com.midalio.home.lawscategory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.selvario.components.card.SCardTextVertical
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawResponse

@Composable
fun CategoryWiseLawsScreen(
    viewModel: CategoryWiseLawsViewModel = koinViewModel(),
    onTitleLawsSelected: (String, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
) {
    val pagingState by viewModel.pagingStateFlow.collectAsStateWithLifecycle()
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()

    // The message is cleared right after it is shown, so the same error does not show again on
    // later recompositions.
    uiState.error?.let { msg ->
        SToast(msg)
        viewModel.clearError()
    }

    // Requests the next page once the last item of the grid becomes visible.
    LaunchedEffect(gridState) {
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo }
            .collect { items ->
                val currentState = pagingState
                // No page is requested while a page is loading or once currentPage has reached
                // totalPages.
                if (items.isNotEmpty() &&
                    items.last().index >= currentState.items.size - 1 &&
                    !currentState.isLoading &&
                    currentState.currentPage < currentState.totalPages
                ) {
                    viewModel.loadNextPage()
                }
            }
    }

    STitleBar(
        title = viewModel.categoryName,
        onBackClick = onBack,
        isLoading = uiState.isUiLoading,
    ) {
        Column {
            Box {
                SVerticalGrid(state = gridState) {
                    populateLawsGrid(pagingState, onTitleLawsSelected)
                }
            setDesktopScrollbar(gridState, Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}

private fun LazyGridScope.populateLawsGrid(
    state: PagingState<CaseLawResponse>,
    onTitleLawsSelected: (String, String) -> Unit,
) {
    val laws = state.items.orEmpty()
    // A law without an id is keyed by its position, so the item at index 3 gets the key 3.
    itemsIndexed(
        laws,
        key = { index, law -> law.id ?: index },
    ) { _, law ->
        SCardTextVertical(
            imageUrl = law.banner.orEmpty().ifEmpty {
                "https://cdn.example/pdf-placeholder.jpg"
            },
            title = law.title.orEmpty(),
            onClick = { title, _ ->
                val safeTitle = title.take(40)
                law.laws?.let { onTitleLawsSelected(safeTitle, it) }
            },
        )
    }
    // While loading, an empty item spans every column and acts as a footer below the last row.
    if (state.isLoading) {
        item(span = { GridItemSpan(maxLineSpan) }) {}
    }
}
