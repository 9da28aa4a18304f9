package com.midalio.home.zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel

import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import com.selvario.zoom.startZoom

@Composable
fun ZoomLiveScreen(
    model: ZoomLiveViewModel = koinViewModel(),
    onBackPressed: () -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The six ZOOMLive fields are passed by position, so their order must match startZoom's
        // parameters. The first callback ignores its string; the second ignores its string and
        // only calls onBackPressed.
        startZoom(
            model.zoomLive.jwt,
            model.zoomLive.meetingNumber,
            model.zoomLive.password,
            model.zoomLive.userId,
            model.zoomLive.email,
            model.zoomLive.name,
            { _: String -> },
            { _: String -> onBackPressed() },
        )
    }
}
