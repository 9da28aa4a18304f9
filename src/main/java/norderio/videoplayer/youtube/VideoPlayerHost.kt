package norderio.videoplayer.youtube

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.multiplatform.webview.web.WebViewNavigator
import com.multiplatform.webview.web.WebViewState

/**
 * Commands the host sends to the embedded YouTube page, one at a time.
 */
sealed class PlayerCommand(val script: String) {
    data object Play : PlayerCommand("player.playVideo();")
    data object Pause : PlayerCommand("player.pauseVideo();")
    data class SeekTo(val seconds: Float) : PlayerCommand("player.seekTo($seconds, true);")
}

/**
 * Events the page reports by loading "...?event=NAME&value=VALUE".
 */
sealed class PlayerEvent {
    data object Ready : PlayerEvent()
    data class StateChange(val state: String) : PlayerEvent()
    data class Error(val code: String) : PlayerEvent()
}

object PlayerEventParser {
    fun parse(url: String?): PlayerEvent? {
        val query = url?.substringAfter('?', "")?.takeIf { it.isNotEmpty() } ?: return null
        val params = query.split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        return when (params["event"]) {
            "ready" -> PlayerEvent.Ready
            "state" -> PlayerEvent.StateChange(params["value"].orEmpty())
            "error" -> PlayerEvent.Error(params["value"].orEmpty())
            else -> null
        }
    }
}

/**
 * Holds the YouTube video id, the pending command and the last event of the embedded player.
 */
class VideoPlayerHost(val videoId: String) {
    var command by mutableStateOf<PlayerCommand?>(null)
        private set
    var lastEvent by mutableStateOf<PlayerEvent?>(null)
        private set

    fun send(command: PlayerCommand) {
        this.command = command
    }

    fun commandConsumed() {
        command = null
    }

    fun sendEvent(event: PlayerEvent) {
        lastEvent = event
    }
}

/**
 * Runs the command's script in the page once it has finished loading.
 */
suspend fun sendCommand(navigator: WebViewNavigator, command: PlayerCommand, state: WebViewState) {
    if (state.isLoading) return
    navigator.evaluateJavaScript(command.script)
}
