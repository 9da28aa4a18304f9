package norderio.videoplayer.ui.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import com.selvario.components.card.MovingWatermark
import norderio.videoplayer.host.MediaPlayerHost
import norderio.videoplayer.model.VideoPlayerConfig

/**
 * The desktop video player: the frames VLC decodes with the moving watermark over it and a control row
 * below (play/pause, seek bar, duration, mute, speed, full screen) as the config enables them.
 */
@Composable
fun VideoPlayerComposable(
    modifier: Modifier = Modifier,
    playerHost: MediaPlayerHost,
    playerConfig: VideoPlayerConfig = VideoPlayerConfig(),
) {
    DisposableEffect(playerHost) {
        playerHost.start()
        onDispose { playerHost.release() }
    }
    Column(modifier.background(Color.Black)) {
        Box(Modifier.weight(1f).fillMaxWidth().clipToBounds()) {
            playerHost.frame?.let {
                Image(it, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
            playerConfig.watermarkConfig?.let { MovingWatermark(config = it) }
        }
        VideoControls(playerHost, playerConfig)
    }
}

@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    playerHost: MediaPlayerHost,
    playerConfig: VideoPlayerConfig = VideoPlayerConfig(),
) {
    VideoPlayerComposable(modifier, playerHost, playerConfig)
}

@Composable
private fun VideoControls(host: MediaPlayerHost, config: VideoPlayerConfig) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = config.seekBarBottomPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (config.isPauseResumeEnabled) {
            ControlButton(if (host.isPlaying) "Pause" else "Play") { host.togglePlayPause() }
        }
        if (config.isFastForwardBackwardEnabled) {
            ControlButton("-10s") { host.seekBy(-10_000) }
            ControlButton("+10s") { host.seekBy(10_000) }
        }
        if (config.isSeekBarVisible) {
            Slider(
                value = host.currentTimeMillis.toFloat(),
                onValueChange = { host.seekTo(it.toLong()) },
                valueRange = 0f..host.totalTimeMillis.coerceAtLeast(1L).toFloat(),
                colors = SliderDefaults.colors(
                    thumbColor = config.seekBarThumbColor,
                    activeTrackColor = config.seekBarActiveTrackColor,
                    inactiveTrackColor = config.seekBarInactiveTrackColor
                ),
                modifier = Modifier.weight(1f)
            )
        } else {
            Box(Modifier.weight(1f))
        }
        if (config.isDurationVisible) {
            Text(
                "${formatTime(host.currentTimeMillis)} / ${formatTime(host.totalTimeMillis)}",
                color = config.durationTextColor
            )
        }
        if (config.isMuteControlEnabled) {
            ControlButton(if (host.isMuted) "Unmute" else "Mute") { host.toggleMute() }
        }
        if (config.isSpeedControlEnabled) {
            ControlButton("${host.speed}x") {
                host.changeSpeed(if (host.speed >= 2f) 0.5f else host.speed + 0.5f)
            }
        }
        if (config.isFullScreenEnabled) {
            ControlButton(if (host.isFullScreen) "Exit full screen" else "Full screen") { host.toggleFullScreen() }
        }
    }
}

@Composable
private fun ControlButton(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(label, color = Color.White) }
}

// 83000 ms gives "01:23"
private fun formatTime(millis: Long): String {
    val seconds = millis / 1000
    return "%02d:%02d".format(seconds / 60, seconds % 60)
}
