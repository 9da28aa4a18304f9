package com.selvario.home.ui.test

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import com.midalio.home.test.LiveTestScreen
import com.midalio.home.test.TestInstructionScreen
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.common.handler.time.Timer
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.data.TestType
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.TestInformationData
import com.selvario.network.di.getJson
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.io.File
import java.net.ServerSocket
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import stubs.server.StandIn
import stubs.server.User

/** The instructions and the practice test on screen, against the stand-in. */
@OptIn(ExperimentalTestApi::class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TestScreensUiTest {
    private lateinit var standIn: StandIn
    private var port = 0

    private fun freePort() = ServerSocket(0).use { it.localPort }

    @BeforeAll
    fun start() {
        port = freePort()
        standIn = StandIn(port, freePort(), File("stubs/data")).start()
        standIn.users["9800000002"] = User("u2", "977", "9800000002", null)
        standIn.tokens["tok2"] = "u2"
    }

    @AfterAll
    fun stop() = standIn.stop()

    private val store = object : SLocalStoreRepository {
        override suspend fun putData(key: String, value: String) {}
        override fun observeData(key: String) = MutableStateFlow<String?>(null)
        override fun getData(key: String): String? = null
        override suspend fun clearData() {}
        override fun clearCache() {}
    }

    private fun repository() = ContentRepository(
        HttpClient(CIO) {
            defaultRequest {
                url("http://127.0.0.1:${this@TestScreensUiTest.port}/")
                contentType(ContentType.Application.Json)
                header(HttpHeaders.Authorization, "Bearer tok2")
            }
            install(ContentNegotiation) { json(getJson()) }
        },
        Dispatchers.IO, store, ExceptionHandler()
    )

    private fun info(id: String, questions: Int, duration: String) = Json.encodeToString(
        TestInformationData.serializer(),
        TestInformationData(questions, true, true, duration, "", id, false, "study", "", "<p>Read each question.</p>", null, "Practice", "", TestType.OTHER)
    )

    @Test
    fun instructionsStartTheTest() = runComposeUiTest {
        var started: String? = null
        val vm = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-cs-1", 0, "1800"))))
        setContent { TestInstructionScreen(model = vm, onTestAttempted = { json, _ -> started = json }) }
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Start Test").assertExists() }.isSuccess }
        onNodeWithText("It contains 4 questions", substring = true).assertExists()
        onNodeWithText("Start Test").performClick()
        waitForIdle()
        assertEquals(4, Json.decodeFromString(TestInformationData.serializer(), started!!).numberOfQuestions)
    }

    @Test
    fun timedTestIsAnsweredAndSubmittedFromTheDrawer() = runComposeUiTest {
        var scoredTest: String? = null
        val vm = LiveTestViewModel(repository(), Timer(), SavedStateHandle(mapOf("testInformationData" to info("test-ch-1", 3, "600"))))
        setContent { LiveTestScreen(model = vm, onTestNavigate = { id, _, _, _, _, _, _, _, _ -> scoredTest = id }, onBack = {}) }
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Which article guarantees", substring = true).assertExists() }.isSuccess }
        onNodeWithText("Article 18").performClick()
        waitUntil(timeoutMillis = 5_000) { vm.answeredCountState.value == 1 }
        onNodeWithText("Next").performClick()
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("How many fundamental rights", substring = true).assertExists() }.isSuccess }
        // The title bar's Submit opens the drawer with the question numbers and its submit button;
        // the dialog confirms.
        onNodeWithText("Submit").performClick()
        waitForIdle()
        onNodeWithText("Submit Test").performClick()
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Submit").fetchSemanticsNodes().size == 2 }
        onAllNodesWithText("Submit").onLast().performClick()
        waitUntil(timeoutMillis = 10_000) { scoredTest != null }
        assertEquals("test-ch-1", scoredTest)
    }
}
