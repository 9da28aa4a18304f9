package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.pager.pagerIndicator
import com.selvario.components.text.STextView
import com.selvario.models.content.CaseLawResponse

/**
 * The case laws of the home response, one card per page: banner and title. A tap passes the
 * title and the PDF address (laws) on. A null or empty list draws nothing.
 */
@Composable
fun CaseLawPager(
    pagerState: PagerState,
    caseLaws: List<CaseLawResponse>?,
    onCaseLawClick: (String, String) -> Unit,
) {
    if (caseLaws.isNullOrEmpty()) return
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(state = pagerState) { page ->
            val caseLaw = caseLaws[page]
            SCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = { onCaseLawClick(caseLaw.title.orEmpty(), caseLaw.laws.orEmpty()) }
            ) {
                Column {
                    SImageViewAsync(
                        model = caseLaw.banner.orEmpty(),
                        modifier = Modifier.fillMaxWidth().height(160.dp),
                        size = null,
                        scale = ContentScale.Crop
                    )
                    STextView(
                        s = caseLaw.title.orEmpty(),
                        modifier = Modifier.padding(12.dp),
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 2
                    )
                }
            }
        }
        pagerIndicator(pagerState.currentPage, pagerState.pageCount)
    }
}
