/*
 * Draws one tab for each ContentTabs entry and wires them to a pager. The shared selectedPage
 * state decides which tab shows as selected. A click launches an animated pager scroll in the
 * given scope, so the scroll runs outside composition.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.midalio.home.categories.newsecond.components.ContentTabs
import com.selvario.components.text.STextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabsContent(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val selectedPage: State<Int>
) : @Composable () -> Unit {

    @Composable
    private fun drawTabs() {
        // Selection compares the loop index with selectedPage, while scrolling uses tab.ordinal.
        // These agree because entries lists the constants in ordinal order.
        ContentTabs.entries.forEachIndexed { index, tab ->
            Tab(
                selected = selectedPage.value == index,
                onClick = { scrollToPage(scope, pagerState, tab) },
                text = { STextView(tab.title) }
            )
        }
    }

    private fun scrollToPage(scope: CoroutineScope, pagerState: PagerState, tab: ContentTabs) {
        // animateScrollToPage suspends, so it needs a coroutine; an onClick callback cannot
        // suspend.
        scope.launch {
            pagerState.animateScrollToPage(tab.ordinal)
        }
    }

    @Composable
    override fun invoke() {
        drawTabs()
    }
}
