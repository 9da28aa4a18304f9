package norderio.videoplayer.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * Interface for providing platform-specific drawable resources as Compose painters.
 */
interface PlatformDrawable {
    /**
     * Returns the painter for this drawable resource, to be invoked within a Composable context.
     */
    @Composable
    fun painter(): Painter

}
