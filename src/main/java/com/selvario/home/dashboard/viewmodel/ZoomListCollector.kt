package com.selvario.home.dashboard.viewmodel

import com.selvario.models.zoom.ZoomListResponseWrapper
import kotlinx.coroutines.flow.FlowCollector

class ZoomListCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ZoomListResponseWrapper?> {

    /**
     * A null value clears all three lists instead of keeping the previous contents.
     */
    override suspend fun emit(value: ZoomListResponseWrapper?) {
        with(viewModel) {
            studyTests.value     = value?.liveTests   ?: emptyList()
            zoomListResponses.value = value?.data     ?: emptyList()
            noticeBoard.value    = value?.liveNotices ?: emptyList()
        }
    }
}
