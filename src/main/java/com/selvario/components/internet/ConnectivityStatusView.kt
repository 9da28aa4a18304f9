/*
 * Shows a full-width banner for the given connectivity status. Each status change restarts one
 * effect. Offline statuses show the banner and ask ConnectivityMonitor to refresh every two
 * seconds, so that a new status can arrive. Connected statuses show the banner for two seconds and
 * then hide it. Color and text come from the same status.
 */
package com.selvario.components.internet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import norderio.network.connectivitymonitor.ConnectivityMonitor
import norderio.network.connectivitymonitor.ConnectivityStatus
import com.selvario.common.handler.event.initialize
import com.selvario.components.text.STextView
import kotlinx.coroutines.delay

@Composable
fun ConnectivityStatusView(
    status: ConnectivityStatus,
    modifier: Modifier = Modifier
) {
    // Remembered across recompositions, so visibility persists until the effect changes it.
    var showBanner by remember { mutableStateOf(false) }

    val notConnectedStates = setOf(
        ConnectivityStatus.NOT_CONNECTED,
        ConnectivityStatus.CONNECTED_VIA_CELLULAR_WITHOUT_INTERNET,
        ConnectivityStatus.CONNECTED_VIA_WIFI_WITHOUT_INTERNET
    )

    val connectedStates = setOf(
        ConnectivityStatus.CONNECTED,
        ConnectivityStatus.CONNECTED_VIA_WIFI,
        ConnectivityStatus.CONNECTED_VIA_CELLULAR
    )

    // Keyed on status: a new value cancels the running coroutine. This is the only way the polling
    // loop ends, since status never changes inside it.
    LaunchedEffect(status) {
        if (status in notConnectedStates) {
            showBanner = true
            // Poll the monitor every two seconds while offline
            while (status in notConnectedStates) {
                delay(2000L)
                ConnectivityMonitor.instance.refreshStatus()
            }
        } else if (status in connectedStates) {
            // Runs each time the status switches to a connected one, before the banner shows.
            initialize()
            showBanner = true
            // If the status changes during this wait, cancellation skips the hide and the new
            // effect decides instead.
            delay(2000L)
            showBanner = false
        } else {
            // Statuses in neither set hide the banner; below they would get an empty message.
            showBanner = false
        }
    }

    AnimatedVisibility(visible = showBanner, modifier = modifier.fillMaxWidth()) {
        // The three connected statuses get the custom color; every other status is red.
        val backgroundColor = when (status) {
            ConnectivityStatus.CONNECTED,
            ConnectivityStatus.CONNECTED_VIA_CELLULAR,
            ConnectivityStatus.CONNECTED_VIA_WIFI -> Color(0xFF09AD22)

            else -> Color.Red
        }
        Box(modifier = Modifier.fillMaxWidth().background(backgroundColor).padding(8.dp)) {
            val message = when (status) {
                ConnectivityStatus.NOT_CONNECTED,ConnectivityStatus.CONNECTED_VIA_CELLULAR_WITHOUT_INTERNET,ConnectivityStatus.CONNECTED_VIA_WIFI_WITHOUT_INTERNET-> "No Internet Connection"
                ConnectivityStatus.CONNECTED,ConnectivityStatus.CONNECTED_VIA_CELLULAR,ConnectivityStatus.CONNECTED_VIA_WIFI-> "Connected"
                else -> ""
            }
            STextView(message, color = Color.White)
        }
    }
}
