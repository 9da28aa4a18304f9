package com.selvario.home.ui.test

import androidx.lifecycle.SavedStateHandle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.time.Timer
import androidx.compose.runtime.mutableStateOf
import com.midalio.home.dashboard.TestInformationSender
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import com.selvario.home.ui.test.data.TestType
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import support.TestApp
import org.junit.jupiter.api.TestInstance

/** One short test per job of the test area, each through the app's own ViewModels against the stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TestAreaTest {
    @BeforeAll
    fun start() {
        TestApp.signIn()
    }

    private val store get() = TestApp.koin.get<SLocalStoreRepository>()

    private fun repository() = TestApp.koin.get<ContentRepository>()

    private fun info(id: String, questions: Int, duration: String, type: TestType = TestType.OTHER) = Json.encodeToString(
        TestInformationData.serializer(),
        TestInformationData(questions, true, true, duration, "", id, false, "study", "", null, null, "Test", "", type)
    )

    private fun <T> eventually(block: () -> T?): T = runBlocking {
        withTimeout(10_000) { var v = block(); while (v == null) { kotlinx.coroutines.delay(50); v = block() }; v }
    }

    @Test
    fun job1_listsChapterWiseTestsOfTheCourse() {
        val vm = ChapterWiseTestViewModel(repository(), SavedStateHandle(mapOf("courseId" to "course-1", "courseName" to "Course")))
        val items: List<StudyTestResponse> = eventually { vm.testsPaging.value.items.takeIf { it.isNotEmpty() } }
        assertTrue(items.all { it.testType == "2" })
        assertTrue(items.any { it.id == "test-ch-1" })
    }

    @Test
    fun job2_instructionsReadTheStatusAndReAttemptResets() {
        runBlocking { repository().getStudyScore(com.selvario.models.content.StudyScoreRequest("test-cs-1", "1", 0, true, true, emptyList())).first { it.data != null } }
        val vm = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-cs-1", 0, "1800"))))
        eventually { vm.submittedState.value.takeIf { it } }
        assertEquals(4, vm.testInformation.numberOfQuestions)
        vm.hitReattempt()
        eventually { (!vm.submittedState.value).takeIf { it } }

        // A status the stand-in can't give (no such test) ends the loading with its message.
        val missing = TestInstructionViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-missing", 0, "1800"))))
        val failed = eventually { missing.uiState.value.takeIf { it.error != null } }
        assertEquals("Test not found", failed.error)
        assertFalse(failed.isUiLoading)
    }

    @Test
    fun job3_timedTestSubmitsAndTheServerScoresIt() {
        val vm = LiveTestViewModel(repository(), Timer(), SavedStateHandle(mapOf("testInformationData" to info("test-ch-1", 3, "600"))))
        val questions = eventually { vm.questions.value }
        vm.updateAnswer(0, questions[0].question!!.answer!!, 0)
        eventually { vm.questions.value?.get(0)?.question?.userAnswer?.takeIf { it.isNotEmpty() } }
        vm.getTestScore()
        runBlocking { withTimeout(10_000) { assertEquals(CommonNavigationEvent.NavigateUp, vm.navigationEvents.first()) } }
    }

    @Test
    fun job4_practiceTestShowsTheAnswerAtOnce() {
        val vm = ChapterTestViewModel(repository(), SavedStateHandle(mapOf("testInformationData" to info("test-ch-2", 2, ""))))
        val questions = eventually { vm.questions.value }
        vm.updateContent(0, questions[0].question!!.options!![1].id!!, 1)
        eventually { vm.questions.value?.get(0)?.question?.selected?.takeIf { it } }
    }

    @Test
    fun job5_subjectiveAnswerIsUploadedAndReportedPending() {
        val pdf = File.createTempFile("answer", ".pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        val vm = SubjectiveViewModel(repository(), Dispatchers.IO, Timer(), store,
            SavedStateHandle(mapOf("testInformationData" to info("test-sub-1", 0, "3600", TestType.SUBJECTIVE))))
        vm.uploadPaper(PlatformFile(pdf))
        eventually { vm.testInfoState.value.submissionStatus?.takeIf { it == "pending" } }
        vm.getSubmittedStatus()
        eventually { vm.testInfoState.value.submissionStatus?.takeIf { it == "pending" } }
    }

    @Test
    fun job6_scoreAndSolutionsComeFromTheStoredAttempt() {
        runBlocking {
            repository().getStudyScore(com.selvario.models.content.StudyScoreRequest("test-ch-1", "1", 0, true, true,
                listOf(com.selvario.models.content.Solution("q-ch-1-1", "o-ch-1-1-b", "", false, null, 0),
                    com.selvario.models.content.Solution("q-ch-1-2", "o-ch-1-2-a", "", false, null, 0)))).first { it.data != null }
        }
        val score = TestScoreViewModel(repository(), SavedStateHandle(mapOf("testId" to "test-ch-1", "topicId" to null, "cases" to "test", "isSubmitted" to true, "totalTime" to null, "studyQuestionListResponseWrapper" to null)))
        assertEquals(0.75f, eventually { score.getScoreState().value }.totalMarksObtained)
        val list = SolutionListViewModel(repository(), SavedStateHandle(mapOf("testId" to "test-ch-1")))
        val solutions = eventually { list.solutionListUI.value }
        assertEquals(listOf("o-ch-1-1-b", "o-ch-1-2-a", ""), solutions.map { it.userAnswer })
    }

    @Test
    fun job7_liveTestFromTheDashboardRunsItsTimeAndShowsSubmitted() {
        val feed = { runBlocking { TestApp.koin.get<HomeRepository>().home().first { it.data != null } }.data!!.data!!.liveTests!!.single { it.id == "livetest-1" } }
        var json = ""
        TestInformationSender(mutableStateOf(CommonUiState()), feed()) { json = it }()
        val vm = LiveTestViewModel(repository(), Timer(), SavedStateHandle(mapOf("testInformationData" to json)))
        val questions = eventually { vm.questions.value }
        assertTrue(eventually { vm.remainingTimeState } > 1700)
        vm.updateAnswer(0, questions[0].question!!.answer!!, 0)
        eventually { vm.questions.value?.get(0)?.question?.userAnswer?.takeIf { it.isNotEmpty() } }
        vm.getTestScore()
        runBlocking { withTimeout(10_000) { assertEquals(CommonNavigationEvent.NavigateUp, vm.navigationEvents.first()) } }
        assertEquals(true to questions.size, feed().let { it.submitted to it.noOfQuestions })
    }
}
