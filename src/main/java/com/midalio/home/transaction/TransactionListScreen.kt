/*
 * Shows a paged list of transactions under a title bar, reading screen state and the current
 * transaction page from two view model flows while the lifecycle is active. A lazy-list state
 * feeds a scroll watcher that asks the view model for the next page near the end of the list, but
 * only when no load is running and pages remain. Errors appear as a toast, and a centered message
 * appears when loading has finished with no items.
 */
package com.midalio.home.transaction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.transaction.component.TransactionCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.transaction.TransactionViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TransactionListScreen(
    viewModel: TransactionViewModel = koinViewModel(),
    onBack: () -> Unit = {}
) {
    val screenState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val transactions by viewModel.transactionsFlow.collectAsStateWithLifecycle()

    val listState = rememberLazyListState()

    // Loads the next page once the last loaded item becomes visible
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visible ->
                val lastVisible = visible.lastOrNull()?.index ?: return@collect
                val total = transactions.items.size
                // Visible indices include the leading spacer, so with 20 items the list runs from
                // 0 to 21 and this check passes once index 19 is visible. The loading and page
                // checks stop scroll events from requesting a page while one is loading or past
                // totalPages.
                if (lastVisible >= total - 1 && !transactions.isLoading && transactions.currentPage < transactions.totalPages) {
                    viewModel.loadTopicsNextPage()
                }
            }
    }

    val error = screenState.error
    if (error != null) {
        SToast(error)
        // resetLoading runs in the same composition pass that shows the toast.
        viewModel.resetLoading()
    }

    STitleBar(
        title = "All Transactions",
        onBackClick = onBack,
        isLoading = screenState.isUiLoading,
        scrollable = false,
        content = {
            LazyColumn(state = listState) {
                item {
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                }
                // Keys join the id and the index, so a null or repeated id still gives a distinct
                // key; for example, a null id at index 3 gives "_3".
                itemsIndexed(transactions.items, key = { index, item -> "${item.id ?: ""}_$index" }) { index, transaction ->
                    val isTop = index == 0
                    val isBottom = index == transactions.items.lastIndex
                    // Only the first card rounds its top and only the last rounds its bottom, so
                    // the cards stack as one block; a single item gets all four corners.
                    val topCorner = if (isTop) 16.dp else 0.dp
                    val bottomCorner = if (isBottom) 16.dp else 0.dp
                    Card(
                        shape = RoundedCornerShape(
                            topStart = topCorner,
                            topEnd = topCorner,
                            bottomStart = bottomCorner,
                            bottomEnd = bottomCorner
                        ),
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
                    ) {
                        // contentType is passed by position as the second argument, and every card
                        // except the first is told to show a divider.
                        TransactionCard(
                            title = transaction.packageName ?: "",
                            transaction.contentType,
                            purchasedDate = transaction.createdAt,
                            validTill = transaction.valid_till,
                            imageUrl = transaction.packageBanner,
                            amount = transaction.actualTransactionAmount,
                            showDivider = !isTop
                        )
                    }

                }
                item {
                    Spacer(modifier = Modifier.padding(bottom = 8.dp))
                }
            }
        }
    )
    val items = transactions.items
    // The Box comes after the title bar, so it is drawn over it; it shows only once loading is
    // over and the list is empty.
    if (!screenState.isUiLoading && items.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            STextView(s = "No Transactions Found")
        }
    }
}
