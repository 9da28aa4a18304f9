/*
 * Renders the view model's top reviews as horizontal pages with an indicator below, inside a
 * tinted column whose size changes animate. The caller supplies the PagerState, and the pager and
 * indicator share it, so the indicator follows whatever page the pager is on. Each page looks up
 * its review by page index in topReviews at composition time.
 */
package com.midalio.home.dashboard

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.midalio.home.description.component.ReviewCard
import com.selvario.components.pager.pagerIndicator
import com.selvario.home.dashboard.viewmodel.DashboardViewModel

class PagerWithIndicatorItem(private val state: PagerState, private val model: DashboardViewModel) {

    @Composable
    fun PagerWithIndicator(scope: LazyItemScope) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                .animateContentSize(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMedium
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HorizontalPager(state = state,
                pageContent = { page ->
                    val review = model.topReviews.value?.get(page)
                    ReviewCard(review, onClick = remember { {} })
                })
            // Reads currentPage and pageCount from the shared state, so the indicator recomposes
            // when the pager moves to another page.
            pagerIndicator(currentPage = state.currentPage, pageCount = state.pageCount)
        }
    }

}
