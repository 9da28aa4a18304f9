/*
 * Shows one photo full screen under a title bar with an empty title, taking the image address from
 * the injected view model and letting the user pinch-zoom and pan it, with back navigation handed
 * to the caller's onBackClick.
 */
package com.midalio.home.fullphoto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FullPhotoScreen(
    model: FullPhotoViewModel = koinViewModel(),
    onBackClick: () -> Unit = {}
) {
    // Remembered so zoom and pan offsets survive recomposition; the same state drives the zoomable
    // modifier below.
    val zoomState = rememberZoomState()
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        SSimpleTitleBar(
            title = "",
            onBackClick = onBackClick
        )
        // weight(1f) gives this box all height left under the title bar, and clipToBounds stops a
        // zoomed image from drawing over the bar.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .weight(1f)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the box and may cut off edges of the photo until the user zooms or pans.
            SImageViewAsync(
                model = model.photoUrl,
                modifier = Modifier
                    .fillMaxSize()
                    .zoomable(zoomState),
                scale = ContentScale.Crop
            )
        }
    }
}
