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
        // The six zoomLive values are passed by position, so their order must match startZoom's
        // parameters. The first callback ignores its string; the second ignores its string and
        // only calls onBackPressed.
        startZoom(
            model.zoomLive.zoomValue1,
            model.zoomLive.zoomValue2,
            model.zoomLive.zoomValue3,
            model.zoomLive.zoomValue4,
            model.zoomLive.zoomValue5,
            model.zoomLive.zoomValue6,
            { _: String -> },
            { _: String -> onBackPressed() },
        )
    }
}
