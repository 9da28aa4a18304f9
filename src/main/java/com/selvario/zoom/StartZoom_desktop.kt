package com.selvario.zoom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Desktop side of the Zoom launcher. The Zoom meeting SDK is a mobile host that is not built for
 * desktop; there the dashboard opens the meeting's openUrl in the browser instead. Called here, it
 * joins nothing and reports that through onError once per meeting.
 */
@Composable
fun startZoom(
    jwt: String,
    meetingNumber: String,
    password: String,
    userId: String,
    email: String,
    name: String,
    onSuccess: (String) -> Unit,
    onError: (String) -> Unit,
) {
    LaunchedEffect(meetingNumber) {
        onError("The Zoom meeting SDK is not available on desktop.")
    }
}
