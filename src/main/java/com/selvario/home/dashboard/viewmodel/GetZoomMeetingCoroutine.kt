/*
 * Collects the repository's Zoom meeting flow into a new GetZoomMeetingCollector for the same
 * model and suspends until the flow ends.
 */
package com.selvario.home.dashboard.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class GetZoomMeetingCoroutine(private val model: DashboardViewModel) {
    suspend fun runInScope(scope: CoroutineScope): Unit =
        with(scope) {
            model.repository.getZoomMeetings()
                .collect(GetZoomMeetingCollector(model))
        }
}
