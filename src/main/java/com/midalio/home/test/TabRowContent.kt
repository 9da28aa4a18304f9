/*
 * Builds one Material3 Tab for each SubjectiveTestTabsContent entry, in enum order, so each tab's
 * loop index equals its entry's ordinal. The selected tab comes from the shared tabIndex State. A
 * click launches a coroutine in the given scope that animates the pager to the page numbered by
 * that ordinal.
 */
package com.midalio.home.test

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabRowContent(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val tabIndex: State<Int>,
) {
    @Composable
    fun renderTabs() {
        SubjectiveTestTabsContent.entries.forEachIndexed { index, tab ->
            Tab(
                selected = getTabIndex(tabIndex) == index,
                onClick =
                    remember(scope, pagerState, tab) {
                        {
                            scrollToTab(scope, pagerState, tab)
                        }
                    },
                modifier = Modifier.zIndex(6f),
                interactionSource = remember { MutableInteractionSource() },
            ) {
                TabLabelDrawer(tab, index, tabIndex).apply { drawTabLabel() }
            }
        }
    }

    private fun scrollToTab(
        scope: CoroutineScope,
        pagerState: PagerState,
        tab: SubjectiveTestTabsContent,
    ) {
        // launch returns at once, so the click handler never suspends. The scroll ends if the
        // scope is cancelled.
        scope.launch {
            TabScrollAction(pagerState, tab).apply { runSuspend() }
        }
    }
}
