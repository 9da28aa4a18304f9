package norderio.videoplayer.host

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import java.awt.Component
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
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
import uk.co.caprica.vlcj.player.base.State
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.component.EmbeddedMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.videosurface.CallbackVideoSurface
import uk.co.caprica.vlcj.player.embedded.videosurface.VideoSurfaceAdapters
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormat
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormatCallbackAdapter
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.RenderCallback
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.format.RV32BufferFormat
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.SamplingMode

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
    internal var frame by mutableStateOf<ImageBitmap?>(null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile
    private var component: Component? = null
    @Volatile
    private var keyHelper: M3U8HelperNew? = null

    private val player: MediaPlayer?
        get() = component?.getMediaPlayer()

    /**
     * Makes the VLC player and starts playback, or reports VlcNotFound when VLC is missing. VLC
     * renders each frame into [frame], which the player composable draws: a native VLC window
     * would cover the Compose content laid over the video (the moving watermark).
     */
    internal fun start() {
        if (component != null) return
        if (!discoverVlc()) {
            reportError(MediaPlayerError.VlcNotFound)
            return
        }
        val created = try {
            createPlayerComponent("--no-video-title-show", "--quiet")
        } catch (e: Throwable) {
            reportError(MediaPlayerError.InitializationError(e.message ?: "VLC"))
            return
        }
        component = created
        created.getMediaPlayer().videoSurface().set(
            CallbackVideoSurface(FrameFormat, FrameRenderer(), true, VideoSurfaceAdapters.getVideoSurfaceAdapter())
        )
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
    }

    // Frames come as 32-bit BGRA, one plane
    private object FrameFormat : BufferFormatCallbackAdapter() {
        override fun getBufferFormat(sourceWidth: Int, sourceHeight: Int): BufferFormat =
            RV32BufferFormat(sourceWidth, sourceHeight)
    }

    private inner class FrameRenderer : RenderCallback {
        // Reused from frame to frame: makeRaster copies the pixels into the image
        private var bytes = ByteArray(0)

        override fun lock(mediaPlayer: MediaPlayer) {}
        override fun unlock(mediaPlayer: MediaPlayer) {}
        override fun display(mediaPlayer: MediaPlayer, nativeBuffers: Array<ByteBuffer>, bufferFormat: BufferFormat, displayWidth: Int, displayHeight: Int) {
            val size = bufferFormat.pitches[0] * bufferFormat.height
            if (bytes.size != size) bytes = ByteArray(size)
            nativeBuffers[0].duplicate().rewind().get(bytes)
            val info = ImageInfo(bufferFormat.width, bufferFormat.height, ColorType.BGRA_8888, ColorAlphaType.OPAQUE)
            // VLC stretches the picture over the whole buffer, which can be taller than the picture
            // (the decoder's padding): the frame is scaled back to the visible size that VLC reports
            val visible = mediaPlayer.video().videoDimension()?.takeIf { it.width > 0 && it.height > 0 }
            val drawn = Bitmap().apply { allocPixels(info.withWidthHeight(visible?.width ?: info.width, visible?.height ?: info.height)) }
            Image.makeRaster(info, bytes, bufferFormat.pitches[0]).use { it.scalePixels(drawn.peekPixels()!!, SamplingMode.LINEAR, false) }
            frame = drawn.asComposeImageBitmap()
        }
    }

    private suspend fun startPlayback() {
        var url = mediaUrl
        val options = mutableListOf<String>()
        val keyBytes = drmConfig?.keyBytes
        if (drmConfig?.drmType == DrmType.CUSTOM_AES_128 && keyBytes != null) {
            // The key reaches VLC only through the local key server, once, for this request token
            val helper = keyHelper ?: M3U8HelperNew().also { keyHelper = it }
            helper.startKeyServer(keyBytes)
            if (component == null) {
                // Released meanwhile: the key server started here is closed again
                helper.stopKeyServer()
                keyHelper = null
                return
            }
            url = helper.getModifiedPlaylistUrl(mediaUrl) ?: mediaUrl
            options.add(":http-referrer=https://player.example")
        }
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

    // A video that has ended (VLC then reports it stopped) starts again from the beginning
    internal fun togglePlayPause() {
        val mediaPlayer = player ?: return
        when (mediaPlayer.status().state()) {
            State.ENDED, State.STOPPED -> mediaPlayer.controls().play()
            else -> mediaPlayer.controls().pause()
        }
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
        frame = null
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
