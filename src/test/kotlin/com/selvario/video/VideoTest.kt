package com.selvario.video

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import com.midalio.home.video.NewVideoScreen
import com.selvario.video.data.StreamType
import com.selvario.video.viewmodel.NewVideoViewModel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import norderio.videoplayer.host.MediaPlayerHost
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.parameter.parametersOf
import support.TestApp

@OptIn(ExperimentalTestApi::class)
class VideoTest {
    // What the player host found on this machine: null looks again, false stands for no VLC
    private fun vlcFound(found: Boolean?) =
        MediaPlayerHost::class.java.getDeclaredField("vlcFound").apply { isAccessible = true }.set(null, found)

    private fun <T> await(flow: Flow<T>, predicate: (T) -> Boolean): T = runBlocking { withTimeout(20_000) { flow.first(predicate) } }

    private fun open(videoId: String, signIn: Boolean = true, place: String = ""): NewVideoViewModel {
        if (signIn) TestApp.signIn()
        val handle = SavedStateHandle(mapOf("videoId" to videoId, "videoDetails" to """{"_id":"$videoId"$place}"""))
        return TestApp.koin.get { parametersOf(handle) }
    }

    // Job 1: the stream details of a lesson lead to the player's streaming data.
    @Test
    fun `a free lesson's stream details give the player its mp4`() {
        val data = await(open("video-1").streamingDataFlow) { it != null }!!
        assertEquals(StreamType.S3_MP4, data.type)
        assertTrue(data.link.endsWith("lesson.mp4"), data.link)
    }

    // Job 1: each stream type of a bought package reaches the player, its ids and keys decoded.
    @Test
    fun `the stream types of a bought package give the player their links and keys`() {
        val user = TestApp.signIn()
        TestApp.standIn.purchases.getOrPut(user.id) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("package-1")
        val plain = await(open("video-2", signIn = false).streamingDataFlow) { it != null }!!
        assertEquals(StreamType.S3_M3U8_N, plain.type)
        val clearKey = await(open("video-3", signIn = false).streamingDataFlow) { it != null }!!
        assertEquals(StreamType.S3_M3U8_C to "0123456789abcdef0123456789abcdef", clearKey.type to clearKey.keyId)
        val youtube = await(open("video-5", signIn = false).streamingDataFlow) { it != null }!!
        assertEquals("https://www.youtube.com/watch?v=sampleLesson", youtube.link)
    }

    // Job 3: the lessons of the same subject, with the lesson's note as a PDF and the paid ones locked.
    @Test
    fun `a lesson lists the lessons of its subject with their notes`() {
        val vm = open("video-1", place = ""","course":"course-1","subCourse":"subcourse-1","subject":"subject-1"""")
        val videos = await(vm.videosListFlow) { it != null }!!.associateBy { it.id }
        assertEquals(setOf("video-1", "video-2", "video-3"), videos.keys)
        assertTrue(videos["video-1"]!!.note!!.endsWith("/notes/note-1.pdf"))
        assertEquals(false, videos["video-2"]!!.isPurchased)
    }

    // Job 3: a paid lesson that was not bought is refused with the server's message.
    @Test
    fun `a paid lesson that was not bought gives an error`() {
        val error = await(open("video-3").uiStateFlow) { it.error != null }.error
        assertTrue(!error.isNullOrBlank())
    }

    // Jobs 1 and 2: the AES-128 lesson plays through VLC, its key handed over by the local key server,
    // and its frames are drawn at the video's own size.
    @Test
    fun `an encrypted lesson plays on the lesson screen`() = runComposeUiTest {
        vlcFound(null)
        val vm = open("video-4")
        setContent { NewVideoScreen(viewModel = vm) }
        waitUntil(timeoutMillis = 30_000) {
            onAllNodes(hasText("/ 00:06", substring = true)).fetchSemanticsNodes().any {
                !it.config.toString().contains("00:00 /")
            }
        }
        // The drawn picture is the box around the test pattern's saturated colours (the watermark,
        // controls and side panel are grey, black or white): it keeps the lesson's 16:9 (320x180).
        val shot = onRoot().captureToImage().toPixelMap()
        val colour = (0 until shot.width).flatMap { x -> (0 until shot.height).map { y -> x to y } }
            .filter { (x, y) -> shot[x, y].let { maxOf(it.red, it.green, it.blue) - minOf(it.red, it.green, it.blue) > 0.5f } }
        val width = colour.maxOf { it.first } - colour.minOf { it.first } + 1f
        val height = colour.maxOf { it.second } - colour.minOf { it.second } + 1f
        assertEquals(320f / 180, width / height, 0.03f)
    }

    // Job 1: on a machine without VLC the lesson screen asks for it.
    @Test
    fun `without VLC the lesson screen asks to install it`() = runComposeUiTest {
        vlcFound(false)
        val vm = open("video-1")
        val scope = CoroutineScope(Dispatchers.Unconfined)
        var error: String? = null
        scope.launch { error = vm.uiStateFlow.mapNotNull { it.error }.first() }
        setContent { NewVideoScreen(viewModel = vm) }
        waitUntil(timeoutMillis = 20_000) { error != null }
        scope.cancel()
        assertEquals("Please first install VLC.", error)
    }
}
