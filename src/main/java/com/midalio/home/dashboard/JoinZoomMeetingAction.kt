/*
 * Acts as a click callback that tries to join a live meeting: when invoked, it checks the loading
 * state, whether the meeting is live, and connectivity, then asks the view model for a meeting
 * signature.
 */
package com.midalio.home.dashboard

import androidx.compose.runtime.State

import norderio.network.connectivitymonitor.ConnectivityStatus

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.models.zoom.ZoomListResponse

class JoinZoomMeetingAction(
    private val uiState: State<CommonUiState>,
    private val zoomResponse: ZoomListResponse,
    private val connectivity: State<ConnectivityStatus>,
    private val model: DashboardViewModel,
) : () -> Unit {

    private fun joinZoomMeeting() {
        // Returns quietly while a meeting request is loading or when isLive is false or null, so
        // repeated taps start no second request.
        if(uiState.value.isZoomLoading || zoomResponse.isLive != true) return
        if (connectivity.value !in listOf(
            ConnectivityStatus.CONNECTED,
                ConnectivityStatus.CONNECTED_VIA_CELLULAR,
                ConnectivityStatus.CONNECTED_VIA_WIFI,
            )
        ) {
            model.setUiMessage("Please check your internet connection.");return
        }
        // A null meeting id or password becomes an empty string and is passed on unchecked.
        val meetingId = zoomResponse.meetingId.orEmpty()
        val meetingPassword = zoomResponse.meetingPassword.orEmpty()
        model.generateMeetingSignature(meetingId, meetingPassword)
    }

    override fun invoke() {
        joinZoomMeeting()
    }
}
