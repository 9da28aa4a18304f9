/*
 * Turns each status from the Zoom meeting request into updates on the dashboard view model. An
 * error writes its message into the UI state. A success copies the first meeting into the meeting
 * state, or clears those fields when the list is null or empty. Both outcomes set
 * isStudyTestLoaded and then call checkLoadingCompletion, while Loading changes nothing.
 */
package com.selvario.home.dashboard.viewmodel

import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class GetZoomMeetingCollector(
    private val model: DashboardViewModel,
) : FlowCollector<ResponseStatus<ZoomListResponseWrapper>> {
    override suspend fun emit(value: ResponseStatus<ZoomListResponseWrapper>) = onMeeting(value)

    private fun onMeeting(status: ResponseStatus<ZoomListResponseWrapper>) {
        when (status) {
            is ResponseStatus.Loading -> {}
            is ResponseStatus.Error -> {
                model._uiState.update { it.copy(error = status.errorMessage) }
                model.isStudyTestLoaded = true
                model.checkLoadingCompletion()
            }

            is ResponseStatus.Success<ZoomListResponseWrapper> -> {
                val list = status.data?.data
                if (!list.isNullOrEmpty()) {
                    // Only the first meeting is used; any further entries in the list are ignored.
                    val meeting = list[0]
                    model._zoomListResponseState.update {
                        // The safe call returns null when the state is null, so the meeting fields
                        // are only written once the state already holds a value.
                        it?.copy(
                            meetingId = meeting.meetingId,
                            meetingPassword = meeting.meetingPassword,
                            topic = meeting.topic,
                            isLive = meeting.isLive,
                            startTime = meeting.startTime
                        )
                    }
                } else {
                    // Clearing all five fields stops a meeting from an earlier success from
                    // staying visible.
                    model._zoomListResponseState.update {
                        it?.copy(
                            meetingId = null,
                            meetingPassword = null,
                            topic = null,
                            isLive = null,
                            startTime = null
                        )
                    }
                }

                // This follows the same order as the error branch: first set the flag, then run
                // the completion check.
                model.isStudyTestLoaded = true
                model.checkLoadingCompletion()
            }
        }
    }
}
