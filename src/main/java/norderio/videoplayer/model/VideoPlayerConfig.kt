package norderio.videoplayer.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selvario.components.card.WatermarkConfig

/**
 * What the player shows around the video: controls, seek bar, duration and the moving watermark.
 */
data class VideoPlayerConfig(
    val isPauseResumeEnabled: Boolean = true,
    val isSeekBarVisible: Boolean = true,
    val isDurationVisible: Boolean = true,
    val seekBarThumbColor: Color = Color.White,
    val seekBarActiveTrackColor: Color = Color.White,
    val seekBarInactiveTrackColor: Color = Color.White.copy(alpha = 0.3f),
    val durationTextColor: Color = Color.White,
    val seekBarBottomPadding: Dp = 8.dp,
    val isAutoHideControlEnabled: Boolean = true,
    val controlHideIntervalSeconds: Int = 5,
    val isFastForwardBackwardEnabled: Boolean = true,
    val isMuteControlEnabled: Boolean = true,
    val isSpeedControlEnabled: Boolean = true,
    val isFullScreenEnabled: Boolean = true,
    val isScreenLockEnabled: Boolean = true,
    val controlClickAnimationDuration: Int = 200,
    val showVideoQualityOptions: Boolean = false,
    val showSubTitlesOptions: Boolean = false,
    val watermarkConfig: WatermarkConfig? = null,
    val enableFullEdgeToEdge: Boolean = false,
    val enableBackButton: Boolean = false,
    val backActionCallback: () -> Unit = {},
    val enablePIPControl: Boolean = false,
)
