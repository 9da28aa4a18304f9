/*
 * Copies a zoom list response into three DashboardViewModel lists. A null response, or a null
 * field in it, clears that list to emptyList() rather than keeping old items.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.zoom.ZoomListResponseWrapper
import kotlinx.coroutines.flow.FlowCollector

class ZoomListCollector(
    private val viewModel: DashboardViewModel
) : FlowCollector<ZoomListResponseWrapper?> {

    override suspend fun emit(value: ZoomListResponseWrapper?) {
        with(viewModel) {
            _studyTestState.value     = value?.liveTests   ?: emptyList()
            _zoomListResponsesState.value = value?.data     ?: emptyList()
            _noticeBoardState.value    = value?.liveNotices ?: emptyList()
        }
    }
}
