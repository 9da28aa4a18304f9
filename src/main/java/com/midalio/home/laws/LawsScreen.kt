package com.midalio.home.laws

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.home.ui.laws.LawsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Case laws tab: the law categories, paged as the list scrolls. onViewAll gets (categoryId,
 * categoryTitle), onItemSelected gets (law title, PDF address).
 */
@Composable
fun LawsScreen(
    viewModel: LawsViewModel = koinViewModel(),
    onViewAll: (String, String) -> Unit = { _, _ -> },
    onItemSelected: (String, String) -> Unit = { _, _ -> }
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val pagingState = viewModel.pagingState.collectAsStateWithLifecycle()
    val lazyListState = rememberLazyListState()

    LaunchedEffect(lazyListState) {
        LawsVisibleItemsEffect(lazyListState, viewModel, pagingState).invokeOnScope(this)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LawsScreenContent(uiState, lazyListState, pagingState, onViewAll, onItemSelected)
    }
}
