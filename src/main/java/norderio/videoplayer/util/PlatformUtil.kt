package norderio.videoplayer.util

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.window.WindowState
import norderio.videoplayer.model.Platform
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * This build runs on the desktop (JVM) only.
 */
fun currentPlatform(): Platform = Platform.Desktop

fun isDesktop(): Boolean = currentPlatform() == Platform.Desktop

fun isAndroid(): Boolean = currentPlatform() == Platform.Android

/**
 * The YouTube proxy page is used on mobile only; the desktop loads the player page itself.
 */
fun useProxyPage(): Boolean = !isDesktop()

/**
 * The window the player lives in, provided by the application at the top of the composition.
 */
val LocalWindowState = staticCompositionLocalOf<WindowState> {
    error("LocalWindowState is not provided")
}

/**
 * The HTTP client used to fetch HLS playlists and segments.
 */
fun createClient(): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/**
 * Removes the temporary files the player wrote for a video (rewritten playlists, segments).
 */
fun clearCache(videoId: String) {
    File(System.getProperty("java.io.tmpdir"), "videoplayer_$videoId").deleteRecursively()
}
