/*
 * Shows a video player in a cross-platform WebView and picks one of two remote pages based on
 * useProxyPage(). In the first branch, htmlContent() is passed in the page URL and nothing else is
 * wired up. In the second branch, commands from host.command go into the page through sendCommand
 * and are then cleared with commandConsumed. That branch also parses each new lastLoadedUrl into a
 * PlayerEvent for host.sendEvent and onEvent. Both branches enable JavaScript and DOM storage and
 * make iOS views transparent and non-scrolling.
 */
package norderio.videoplayer.youtube

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import norderio.videoplayer.util.useProxyPage
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState

@Composable
internal fun EmbeddedPlayer(
    modifier: Modifier = Modifier,
    host: VideoPlayerHost,
    onEvent: ((PlayerEvent) -> Unit)? = null
) {
    val useProxy = useProxyPage()
    if (useProxy) {
        val navigator = rememberWebViewNavigator()
        val state = rememberWebViewState("https://student.example/hjjggog/vvv/p11.html?videoId=${htmlContent()}")
        state.webSettings.apply {
            isJavaScriptEnabled = true
            customUserAgentString = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/137.0.0.0 Mobile Safari/537.36"
            androidWebSettings.apply {
                allowFileAccess = true
                loadWithOverviewMode = false
                useWideViewPort = true
            }
            isVerticalScrollBarEnabled = false
            androidWebSettings.domStorageEnabled = true

            iOSWebSettings.apply {
                backgroundColor = Color.Transparent
                opaque = false
                allowsBackForwardNavigationGestures = false
                scrollEnabled = false
                bounces = false
            }
            desktopWebSettings.transparent = true
        }

        WebView(
            modifier = modifier.fillMaxSize(),
            state = state,
            captureBackPresses = false,
            navigator = navigator
        )
    } else {
        val state = rememberWebViewState("https://proxy.example/ytproxy/player.html")
        val navigator = rememberWebViewNavigator()
        val command = host.command
        // Keyed on Unit, so the reload runs once, when this branch first enters composition.
        LaunchedEffect(Unit) {
            navigator.reload()
        }
        state.webSettings.apply {
            isJavaScriptEnabled = true
            customUserAgentString = "Mozilla/5.0 (Windows NT 10.0; WOW64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5756.197 Safari/537.36"
            androidWebSettings.apply {
                allowFileAccess = true
                loadWithOverviewMode = false
                useWideViewPort = true
            }

            isVerticalScrollBarEnabled = false
            androidWebSettings.domStorageEnabled = true
            androidWebSettings.databaseEnabled = false

            iOSWebSettings.apply {
                backgroundColor = Color.Transparent
                opaque = false
                allowsBackForwardNavigationGestures = false
                scrollEnabled = false
                bounces = false
            }

        }
        // Keyed on command, so each new command restarts the effect; after commandConsumed clears
        // it, the resulting null run is skipped by the check.
        LaunchedEffect(command) {
            if(command != null){
                sendCommand(navigator,command!!,state)
                host.commandConsumed()
            }
        }
        val lastLoadedUrl = state.lastLoadedUrl
        // Player events are read from the loaded URL; a null parse result means the URL carried no
        // event, and nothing is forwarded.
        LaunchedEffect(lastLoadedUrl) {
            val event = PlayerEventParser.parse(lastLoadedUrl)
            if(event != null){
                host.sendEvent(event)
                onEvent?.invoke(event)
            }
        }
        WebView(
            modifier = modifier.fillMaxSize(),
            state = state,
            navigator = navigator
        )
    }
}
