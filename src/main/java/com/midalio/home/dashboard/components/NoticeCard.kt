package com.midalio.home.dashboard.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.midalio.home.dashboard.NoticeCardContentLambda
import com.selvario.components.card.SCard
import com.selvario.models.home.NoticeList

/**
 * One page of the dashboard's notice pager: the notice card content in a clickable card.
 */
@Composable
fun NoticeCard(header: String, description: String, onClick: () -> Unit) {
    SCard(modifier = Modifier.padding(horizontal = 16.dp), onClick = onClick) {
        NoticeCardContentLambda(NoticeList(title = header, notice = description)).invoke()
    }
}
