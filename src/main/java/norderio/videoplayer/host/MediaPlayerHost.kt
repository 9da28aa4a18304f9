package norderio.videoplayer.host

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import norderio.videoplayer.model.ScreenResize
import norderio.videoplayer.model.VideoDetails
import norderio.videoplayer.util.M3U8HelperNew
import norderio.videoplayer.util.createPlayerComponent
import norderio.videoplayer.util.getMediaPlayer
import norderio.videoplayer.util.setupVlc
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.component.EmbeddedMediaPlayerComponent

/**
 * Holds one video and, on the desktop, the VLC (vlcj) player that plays it. The player component is
 * made when the video composable first shows the host; errors and events go to onError / onEvent.
 */
class MediaPlayerHost(
    val mediaUrl: String,
    val videoDetails: VideoDetails? = null,
    val initialVideoFitMode: ScreenResize = ScreenResize.FIT,
    val drmConfig: DrmConfig? = null,
) {
    var onEvent: ((MediaPlayerEvent) -> Unit)? = null
    // An error raised before the screen sets onError (the player is made on first layout) is kept
    // and handed over when it is set.
    var onError: ((MediaPlayerError) -> Unit)? = null
        set(value) {
            field = value
            val pending = pendingError
            pendingError = null
            if (value != null && pending != null) value(pending)
        }
    private var pendingError: MediaPlayerError? = null

    internal var isPlaying by mutableStateOf(false)
    internal var currentTimeMillis by mutableStateOf(0L)
    internal var totalTimeMillis by mutableStateOf(0L)
    internal var isMuted by mutableStateOf(false)
    internal var speed by mutableStateOf(1f)
    internal var isFullScreen by mutableStateOf(false)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var component: Component? = null
    private var keyHelper: M3U8HelperNew? = null

    private val player: MediaPlayer?
        get() = component?.getMediaPlayer()

    /**
     * Makes the VLC component and starts playback, or reports VlcNotFound when VLC is missing.
     */
    internal fun createComponent(): Component? {
        component?.let { return it }
        if (!discoverVlc()) {
            reportError(MediaPlayerError.VlcNotFound)
            return null
        }
        val created = try {
            createPlayerComponent("--no-video-title-show", "--quiet")
        } catch (e: Throwable) {
            reportError(MediaPlayerError.InitializationError(e.message ?: "VLC"))
            return null
        }
        component = created
        created.getMediaPlayer().events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
            override fun playing(mediaPlayer: MediaPlayer) { isPlaying = true }
            override fun paused(mediaPlayer: MediaPlayer) { isPlaying = false }
            override fun stopped(mediaPlayer: MediaPlayer) { isPlaying = false }
            override fun finished(mediaPlayer: MediaPlayer) { isPlaying = false }
            override fun timeChanged(mediaPlayer: MediaPlayer, newTime: Long) { currentTimeMillis = newTime }
            override fun lengthChanged(mediaPlayer: MediaPlayer, newLength: Long) { totalTimeMillis = newLength }
            override fun error(mediaPlayer: MediaPlayer) {
                reportError(MediaPlayerError.PlaybackError("The video could not be played."))
            }
        })
        scope.launch { startPlayback() }
        return created
    }

    private suspend fun startPlayback() {
        var url = mediaUrl
        val options = mutableListOf<String>()
        val keyBytes = drmConfig?.keyBytes
        if (drmConfig?.drmType == DrmType.CUSTOM_AES_128 && keyBytes != null) {
            // The key reaches VLC only through the local key server, once, for this request token
            val helper = keyHelper ?: M3U8HelperNew().also { keyHelper = it }
            helper.startKeyServer(keyBytes)
            url = helper.getModifiedPlaylistUrl(mediaUrl) ?: mediaUrl
            options.add(":http-referrer=https://player.example")
        }
        // The embedded VLC surface plays only once the component is in a shown window
        while (component?.isDisplayable == false) delay(50)
        try {
            if (player?.media()?.play(url, *options.toTypedArray()) == false) {
                reportError(MediaPlayerError.ResourceError(url))
            }
        } catch (e: Exception) {
            reportError(MediaPlayerError.PlaybackError(e.message ?: "The video could not be played."))
        }
    }

    private fun reportError(error: MediaPlayerError) {
        val handler = onError
        if (handler != null) handler(error) else pendingError = error
    }

    internal fun togglePlayPause() {
        player?.controls()?.pause()
    }

    internal fun seekTo(millis: Long) {
        player?.controls()?.setTime(millis)
    }

    internal fun seekBy(millis: Long) {
        player?.controls()?.skipTime(millis)
    }

    internal fun toggleMute() {
        isMuted = !isMuted
        player?.audio()?.setMute(isMuted)
    }

    internal fun changeSpeed(newSpeed: Float) {
        speed = newSpeed
        player?.controls()?.setRate(newSpeed)
    }

    internal fun toggleFullScreen() {
        isFullScreen = !isFullScreen
        onEvent?.invoke(MediaPlayerEvent.FullScreenChange(isFullScreen))
    }

    fun stop() {
        player?.controls()?.stop()
    }

    /**
     * Stops playback, frees the VLC player and closes the local key server.
     */
    fun release() {
        val released = component
        component = null
        when (released) {
            is EmbeddedMediaPlayerComponent -> released.release()
            is CallbackMediaPlayerComponent -> released.release()
        }
        keyHelper?.stopKeyServer()
        keyHelper = null
    }

    private companion object {
        @Volatile
        private var vlcFound: Boolean? = null

        // The bundled VLC first (setupVlc), then an installed one (vlcj's own discovery)
        @Synchronized
        fun discoverVlc(): Boolean {
            vlcFound?.let { return it }
            val found = try {
                setupVlc()
                true
            } catch (e: Throwable) {
                try {
                    NativeDiscovery().discover()
                } catch (e: Throwable) {
                    false
                }
            }
            vlcFound = found
            return found
        }
    }
}
