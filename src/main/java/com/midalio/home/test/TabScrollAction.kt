/*
 * Animates the pager to the page whose number is the tab's enum ordinal; callers run it inside
 * launch.
 */
package com.midalio.home.test

import androidx.compose.foundation.pager.PagerState

import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent

import kotlinx.coroutines.CoroutineScope

internal class TabScrollAction(
    private val pagerState: PagerState,
    private val tab: SubjectiveTestTabsContent,
) {
    suspend fun CoroutineScope.runSuspend() {
        pagerState.animateScrollToPage(tab.ordinal)
    }
}
