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
import com.midalio.home.testlist.TestListScreen
import com.selvario.common.handler.time.Timer
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.data.TestType
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.TestInformationData
import io.ktor.serialization.kotlinx.json.json
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import support.TestApp
import org.junit.jupiter.api.TestInstance

/** The instructions and the practice test on screen, against the stand-in. */
@OptIn(ExperimentalTestApi::class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TestScreensUiTest {
    @BeforeAll
    fun start() {
        TestApp.signIn()
    }

    private val store get() = TestApp.koin.get<SLocalStoreRepository>()

    private fun repository() = TestApp.koin.get<ContentRepository>()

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
    fun untimedTestOpensThePractice() = runComposeUiTest {
        var practice: String? = null
        val vm = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-ch-2", 2, ""))))
        setContent { TestInstructionScreen(model = vm, onTestDataSubmitted = { practice = it }, onTestAttempted = { _, _ -> error("timed path") }) }
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Start Test").assertExists() }.isSuccess }
        onNodeWithText("Start Test").performClick()
        waitForIdle()
        assertEquals("test-ch-2", Json.decodeFromString(TestInformationData.serializer(), practice!!).testId)
    }

    @Test
    fun aTestWithoutQuestionsDoesNotStart() = runComposeUiTest {
        val vm = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-ch-empty", 0, "300"))))
        var message: String? = null
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { message = vm.uiState.mapNotNull { it.error }.first() }
        setContent { TestInstructionScreen(model = vm, onTestAttempted = { _, _ -> error("started") }) }
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Start Test").assertExists() }.isSuccess }
        onNodeWithText("Start Test").performClick()
        waitUntil(timeoutMillis = 5_000) { message != null }
        scope.cancel()
        assertEquals("There is no any questions.", message)
    }

    @Test
    fun aLiveTestWaitsForItsStart() = runComposeUiTest {
        val live = TestInformationData(20, true, true, "1200", "", "test-live-1", false, "study", "", null, null, "Live mock exam", "",
            startDate = java.time.Instant.now().plusSeconds(3 * 86_400).toString(), isLiveTest = true)
        val vm = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to Json.encodeToString(TestInformationData.serializer(), live))))
        setContent { TestInstructionScreen(model = vm) }
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Live Test will start in:", substring = true).assertExists() }.isSuccess }
        onNodeWithText("Start Test").assertDoesNotExist()
    }

    @Test
    fun subjectiveTabListsTheWrittenTests() = runComposeUiTest {
        val route = SavedStateHandle(mapOf("courseId" to "course-1", "courseName" to "Course"))
        setContent {
            TestListScreen(ChapterWiseTestViewModel(repository(), route), CompleteSetViewModel(repository(), route), SubjectiveWiseTestViewModel(repository(), route))
        }
        onNodeWithText("Subjective").performClick()
        waitUntil(timeoutMillis = 10_000) { runCatching { onNodeWithText("Legal drafting (written)").assertExists() }.isSuccess }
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
