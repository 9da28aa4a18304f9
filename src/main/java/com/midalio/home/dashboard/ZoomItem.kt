/*
 * Renders one ZoomListResponse entry from a fixed list as a lazy-list item chosen by index. No
 * status check applies, so every entry renders as a spacer then a card whose border varies with
 * isLive. Clicking runs a handler built from zoomState, the entry, signatureState and the view
 * model; the body comes from the entry, zoomState and locale.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.card.SCard
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.models.zoom.ZoomListResponse
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import norderio.network.connectivitymonitor.ConnectivityStatus

class ZoomItem(
    private val items: List<ZoomListResponse>,
    private val zoomState: State<CommonUiState>,
    private val signatureState: State<ConnectivityStatus>,
    private val model: DashboardViewModel,
    private val locale: NepaliDateLocale,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val i = items[index]
        Spacer(modifier = Modifier.padding(top = 16.dp))
        SCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            borderColor = if (i.isLive == true) Color(0x1B243B) else Color(0xFFDDDFEC),
            containerColor = Color(0xFF11AC5C).copy(alpha = 0.0f),
            onClick = remember(zoomState, i, signatureState, model) {
JoinZoomMeetingAction(zoomState, i, signatureState, model)
            },
        ) {
            DashboardScreenClassCard(i, zoomState, locale).renderClassCard()
        }
    }
}
