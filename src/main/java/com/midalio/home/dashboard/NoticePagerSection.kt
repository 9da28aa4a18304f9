/*
 * Shows the notices as a horizontally swiped pager with a page indicator below it, as one item of
 * a lazy list. Each page builds a NoticePageLambda from the shared list state and click callback,
 * then renders that page's card inside the pager's scope. The caller owns the PagerState, and its
 * page count must not exceed the list size, because each page reads the list by index.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.selvario.components.pager.pagerIndicator
import com.selvario.models.home.NoticeList

internal class NoticePagerSection(
    private val pagerState: PagerState,
    private val noticeList: State<List<NoticeList>?>,
    private val onNoticeClick: (String, String) -> Unit
) {
    @Composable
    internal fun LazyItemScope.NoticePagerContent() {
        Column(
            modifier = Modifier.background(
                MaterialTheme.colorScheme.secondaryContainer.copy(
                    alpha = .2f
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HorizontalPager(
                state = pagerState
            ) { page ->
                NoticePageLambda(
                    noticeList = noticeList,
                    onNoticeClick = onNoticeClick
                ).apply {
                    // The label gives the PagerScope extension the pager's own scope as its
                    // receiver.
                    this@HorizontalPager.NoticePageContent(page)
                }
            }
            // Reads the same PagerState, so the indicator follows every swipe.
            pagerIndicator(pagerState.currentPage, pagerState.pageCount)
        }
    }
}
