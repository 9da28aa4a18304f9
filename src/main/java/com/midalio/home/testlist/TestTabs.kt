/*
 * Draws one tab per TestTabsContent entry and ties the tabs to a pager that the caller owns. The
 * caller supplies the pager's state, a scope for launching animations and the selected page. A tab
 * is highlighted when its position matches selectedPage, and tapping it scrolls the pager to that
 * tab's page.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.midalio.home.categories.newsecond.components.TestTabsContent
import com.selvario.components.text.STextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun TestTabs(
    scope: CoroutineScope,
    pagerState: PagerState,
    selectedPage: State<Int>,
) {
    // Entries come in ordinal order, so index equals content.ordinal. For example, the third entry
    // is page 2 for both selection and scrolling.
    TestTabsContent.entries.forEachIndexed { index, content ->
        Tab(
            modifier = Modifier.zIndex(6f),
            selected = selectedPage.value == index,
            onClick = remember(scope, pagerState, content.ordinal) {
                {
                    // animateScrollToPage suspends, so the click launches it in the caller's
                    // scope. The remember keys keep one lambda per tab until scope, pagerState or
                    // the page changes.
                    scope.launch {
                        pagerState.animateScrollToPage(content.ordinal)
                    }
                }
            },
            interactionSource = remember { MutableInteractionSource() },
            content = {
                Box(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    // The selected tab's title gets a different text color
                    val contentColor = if (selectedPage.value == index) Color.Unspecified else MaterialTheme.colorScheme.onSurface
                    STextView(
                        s = content.title,
                        color = contentColor
                    )
                }
            }
        )
    }
}
