package com.midalio

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.runComposeUiTest
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import com.selvario.localstorage.SLocalStoreRepository
import kotlinx.coroutines.runBlocking
import support.TestApp

@OptIn(ExperimentalTestApi::class)
private fun showsText(text: String, prepare: () -> Unit = {}) = runComposeUiTest {
    TestApp.koin
    prepare()
    setContent { App() }
    waitUntil(timeoutMillis = 30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

class StartPathTest {
    // Job 2: the status check answers 401 to a signed-out user, who is taken to the sign-in screen.
    @Test
    fun signedOutUserReachesSignIn() = showsText("Continue With QR")
}

class NoInternetTest {
    // Job 3: with the server down, a signed-out user (no saved status to fall back on) sees the no-internet screen.
    @Test
    fun serverDownShowsNoInternetScreen() = showsText("Issue with your Internet Connection") {
        runBlocking { TestApp.koin.get<SLocalStoreRepository>().clearData() }
        TestApp.standIn.stop()
    }
}

class SingleInstanceTest {
    // Job 1: a second launch exits at once (status 0) while another process holds the lock.
    @Test
    fun secondLaunchExitsWhileLocked() {
        val tmp = Files.createTempDirectory("lock").toFile()
        RandomAccessFile(File(tmp, "SampleDeskVendor.lock"), "rw").channel.lock().use {
            val java = File(System.getProperty("java.home"), "bin/java").path
            val process = ProcessBuilder(
                java, "-Djava.io.tmpdir=$tmp", "-Duser.home=$tmp", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), "com.midalio.MainKt"
            ).inheritIO().start()
            assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the second launch did not exit")
            assertEquals(0, process.exitValue())
        }
    }
}
