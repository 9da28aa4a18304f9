/*
 * Wraps caller content in a Material 3 scaffold whose large top app bar collapses as that content
 * scrolls. The scroll behavior's nested-scroll connection sits on the scaffold, so scrolling
 * inside the padded, vertically scrolling column drives the bar's collapse state. The caller
 * supplies the title, the back-button action and the column content.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * If the caller passes its own scrollBehavior, topBarState is not used here, so the two stay
 * linked only if that behavior was built from the same state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SLargeTitleBar(
    title: String,
    topBarState: TopAppBarState = rememberTopAppBarState(),
    scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topBarState),
    onNavigationClick: () -> Unit,
    content: @Composable ColumnScope.(values: PaddingValues) -> Unit
) {
    // The 64.dp end padding reserves space opposite the navigation icon, so the centred text is
    // laid out in a narrower width; a title longer than two lines ends in an ellipsis.
    val centeredTitle: @Composable () -> Unit = {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 64.dp),
            text = title,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }

    val navigationIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back"
        )
    }

    // nestedScroll has to sit on an ancestor of the scrolling column for scroll deltas to reach
    // the bar; without it the bar would stay expanded.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = centeredTitle,
                navigationIcon = {
                    IconButton(
                        onClick = onNavigationClick,
                        content = navigationIcon
                    )
                },
                scrollBehavior = scrollBehavior
            )
        },
        content = { values ->
            // Scrollable column padded by the scaffold's insets; the caller's content also receives them
            Column(
                modifier = Modifier
                    .padding(values)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The column already applies these padding values, so content that pads itself
                // with them again would get the insets twice.
                content(values)
            }
        }
    )
}
