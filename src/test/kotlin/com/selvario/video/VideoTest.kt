package com.selvario.video

import androidx.lifecycle.SavedStateHandle
import com.selvario.video.data.StreamType
import com.selvario.video.viewmodel.NewVideoViewModel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.parameter.parametersOf
import support.TestApp

class VideoTest {
    private fun <T> await(flow: Flow<T>, predicate: (T) -> Boolean): T = runBlocking { withTimeout(20_000) { flow.first(predicate) } }

    private fun open(videoId: String): NewVideoViewModel {
        TestApp.signIn()
        val handle = SavedStateHandle(mapOf("videoId" to videoId, "videoDetails" to """{"_id":"$videoId"}"""))
        return TestApp.koin.get { parametersOf(handle) }
    }

    // Job 1: the stream details of a lesson lead to the player's streaming data.
    @Test
    fun `a free lesson's stream details give the player its mp4`() {
        val data = await(open("video-1").streamingDataFlow) { it != null }!!
        assertEquals(StreamType.S3_MP4, data.type)
        assertTrue(data.link.endsWith("lesson.mp4"), data.link)
    }

    // Job 3: a paid lesson that was not bought is refused with the server's message.
    @Test
    fun `a paid lesson that was not bought gives an error`() {
        val error = await(open("video-3").uiStateFlow) { it.error != null }.error
        assertTrue(!error.isNullOrBlank())
    }
}
