/*
 * Plays a short "correct" or "wrong" sound on desktop through Java Sound. The WAV bytes are read
 * from the app's resources once and kept in a top-level map. Each call closes the clip that is
 * still held before it opens and starts a new one. Both top-level values are shared by every call.
 */
package com.selvario.video.test

import astra.composeapp.generated.resources.Res
import java.io.ByteArrayInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the most recently started clip so that the next call can close it.
 */
private var currentClip: Clip? = null
private val soundCache = mutableMapOf<String, ByteArray>()

fun testSoundPlayer(correct: Boolean) {
    CoroutineScope(Dispatchers.IO).launch {

        val fileName = if (correct) "correct.wav" else "wrong.wav"

        // Load each sound file once and reuse the bytes afterwards
        val bytes = soundCache.getOrPut(fileName) {
            Res.getBytes("files/$fileName")
        }

        withContext(Dispatchers.Default) {
            val audioInputStream =
                AudioSystem.getAudioInputStream(ByteArrayInputStream(bytes))

            // Closing the earlier clip stops an overlapping sound and releases its audio line
            // before a new clip is taken.
            currentClip?.close()

            val clip = AudioSystem.getClip()
            clip.open(audioInputStream)
            clip.start()

            currentClip = clip
        }
    }
}
