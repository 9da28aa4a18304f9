/*
 * Shows a support screen as a pull-to-refresh grid of contact cards, with a title bar and a
 * desktop scrollbar. The view model provides two flows: uiState drives the refresh indicator and
 * error toasts, and getContactResponse supplies the list of cards. On first composition the column
 * takes focus, so its key events reach EnterKeyHandler. Each card is drawn by
 * ContactGridItemContent, which shares the screen's URI handler and view model.
 */
package com.midalio.home.contact

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.contact.ContactViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ContactScreen(
    viewModel: ContactViewModel = koinViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The response can be null, and the grid then shows no cards.
    val contactResponse by viewModel.getContactResponse().collectAsStateWithLifecycle()

    // The error is cleared right after its toast is shown, so the same message does not appear
    // again on the next state emission.
    uiState.error?.let { message ->
        SToast(message)
        viewModel.resetState()
    }

    // Request focus once so the screen receives key events
    val focusRequester = remember { FocusRequester() }
    // The key is the remembered requester, which never changes, so focus is requested once each
    // time the screen enters composition.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }

    val gridState = rememberLazyGridState()

    val uriHandler = LocalUriHandler.current

    // The spinner follows uiState.isRefreshing and is not held in local state, so only the view
    // model can stop it.
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = { viewModel.refresh() },
    ) {
        // onKeyEvent sits on the same node that is made focusable, so it receives keys while the
        // column holds focus; a new EnterKeyHandler is built for each event.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onKeyEvent { event -> EnterKeyHandler(viewModel)(event) }
                .focusRequester(focusRequester)
                .focusable()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SSimpleTitleBar(title = "Support")

            Box(
                modifier = Modifier
            ) {
                // Column count is (available + spacing) / (minSize + spacing). For example, a
                // 400dp screen less 32dp of padding leaves 368dp, and (368+16)/(160+16) gives 2
                // columns of 176dp each.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 160.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    state = gridState,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // A null response becomes an empty list, so only the trailing spacer is laid
                    // out.
                    val packages = contactResponse?.packagesWithUrls ?: emptyList()

                    // Each cell builds its own ContactGridItemContent and renders the package at
                    // its index.
                    items(packages.size) { index ->
                        with(ContactGridItemContent(packages, uriHandler, viewModel)) { renderContactCard(index) }
                    }

                    // A full-line span puts the spacer on its own row, which leaves space below
                    // the last cards.
                    item(
                        span = { GridItemSpan(maxCurrentLineSpan) }
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                // Add desktop scrollbar
                setDesktopScrollbar(
                    gridState,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        }
    }
}
