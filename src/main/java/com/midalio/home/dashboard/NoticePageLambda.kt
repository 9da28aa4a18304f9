package com.midalio.home.dashboard

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.midalio.home.dashboard.components.NoticeCard
import com.selvario.models.home.NoticeList

internal class NoticePageLambda(
    private val noticeList: State<List<NoticeList>?>,
    private val onNoticeClick: (String, String) -> Unit,
) {
    @Composable
    internal fun PagerScope.NoticePageContent(page: Int) {
        // page must be a valid index into the list or get throws; a null list or field shows as
        // empty text.
        NoticeCard(
            header = noticeList.value?.get(page)?.title?.toString() ?: "",
            description = noticeList.value?.get(page)?.notice?.toString() ?: "",
            onClick = {
                onNoticeClick(
                    noticeList.value?.get(page)?.title?.toString() ?: "",
                    noticeList.value?.get(page)?.notice?.toString() ?: ""
                )
            })
    }
}
