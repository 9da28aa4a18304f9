package com.selvario.home.ui.study

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import com.midalio.home.categories.newsecond.NewCategorySecondScreen
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.NewCategoriesSecondViewModel
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import support.TestApp
import support.TestApp.until
import support.TestApp.vm

/** One short test per job of the study area, each through the app's Koin-built ViewModels against the stand-in. */
class StudyAreaTest {
    private val koin get() = TestApp.koin

    private fun buy(userId: String, packageId: String) =
        TestApp.standIn.purchases.getOrPut(userId) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(packageId)

    private fun pdfUrl(kind: String, id: String) = System.getProperty("sampledesk.baseUrl") + "api/study/files/$kind/$id.pdf"

    private fun ByteArray?.isPdf() = this != null && decodeToString(0, 4) == "%PDF"

    @Test
    fun `study tab shows nothing for a new user and the bought package with its sub-courses after a purchase`() {
        val user = TestApp.signIn()
        val study = koin.get<StudyViewModel>()
        until { !study.uiState.value.isUiLoading }
        assertNull(study.studyList.value)

        buy(user.id, "package-1")
        study.showLoadingState()
        until { study.studyList.value != null }
        val pkg = study.studyList.value!!.single().packageId!!
        assertEquals("package-1", pkg.id)
        assertEquals(2, pkg.listOfSubcources?.size)
    }

    @Test
    fun `a sub-course is picked from the list its route carries, a broken list gives none`() {
        val picked = vm<NewCategoryFirstViewModel>("pageTitle" to "Kharidar",
            "subCoursesJson" to """[{"_id":"subcourse-1","subCourseName":"Kharidar First Paper"}]""")
        assertEquals("subcourse-1", picked.subCourses.single().id)
        assertTrue(vm<NewCategoryFirstViewModel>("pageTitle" to "Kharidar", "subCoursesJson" to "[{").subCourses.isEmpty())
    }

    @Test
    fun `a sub-course's chapters come with their videos, notes and tests, page by page`() {
        TestApp.signIn()
        val route = arrayOf("courseId" to "course-1", "subCourseId" to "subcourse-1", "pageTitle" to "Kharidar")
        val videos = vm<ChapterWithVideosViewModel>(*route)
        val notes = vm<ChaptersWithNotesViewModel>(*route)
        val tests = vm<ChapterWithTestViewModel>(*route)
        until { videos.chaptersFlow.value.items.size == 2 && notes.pagingState.value.items.size == 2 && tests.chapters.value.items.size == 2 }
        val rights = videos.chaptersFlow.value.items.first { it.id == "subject-1" }
        assertEquals(false, rights.videos!!.first { it.id == "video-2" }.isPurchased)
        assertTrue(notes.pagingState.value.items.first { it.id == "subject-1" }.notes!!.any { it.notes?.endsWith("note-1.pdf") == true })

        videos.loadNextChaptersPage()
        notes.loadChaptersNextPage()
        tests.loadChaptersNextPage()
        until { videos.chaptersFlow.value.currentPage == 2 && notes.pagingState.value.currentPage == 2 && tests.chapters.value.currentPage == 2 }
        assertEquals(listOf(2, 2, 2), listOf(videos.chaptersFlow.value.items.size, notes.pagingState.value.items.size, tests.chapters.value.items.size))
    }

    @Test
    fun `a sub-course's subject list reaches the paging state`() {
        TestApp.signIn()
        val subjects = NewCategoriesSecondViewModel(koin.get(), SavedStateHandle(mapOf("courseId" to "course-1", "subCourseId" to "subcourse-1", "pageTitle" to "Kharidar")))
        subjects.getChapterList("course-1", "subcourse-1")
        until { subjects.pagingState.value.items.isNotEmpty() }
        assertEquals(listOf("subject-1", "subject-2"), subjects.pagingState.value.items.map { it.id })
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `scrolling to the end of the chapters loads the next page once and none past the last`() = runComposeUiTest {
        TestApp.signIn()
        val route = arrayOf("courseId" to "course-1", "subCourseId" to "subcourse-2", "pageTitle" to "Nayab Subba")
        val videos = vm<ChapterWithVideosViewModel>(*route)
        setContent { NewCategorySecondScreen(videos, vm(*route), vm(*route)) }
        waitUntil(timeoutMillis = 10_000) { videos.chaptersFlow.value.items.size == 10 }
        // The last scrollable node is the videos list, inside the tabs' pager.
        onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(9)
        waitUntil(timeoutMillis = 10_000) { videos.chaptersFlow.value.items.size == 11 }
        onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(10)
        // A second of frames with the list's end on screen asks for no page past the last.
        repeat(10) { Thread.sleep(100); waitForIdle() }
        assertEquals(2 to 11, videos.chaptersFlow.value.let { it.currentPage to it.items.map { s -> s.id }.distinct().size })
    }

    @Test
    fun `a subject opens its chapters, notes and videos and picks the chapters tab`() {
        TestApp.signIn()
        val third = vm<CategoriesThirdViewModel>("courseId" to "course-1", "subCourseId" to "subcourse-1",
            "subjectId" to "subject-1", "pageTitle" to "Constitution of Nepal")
        until { third.selectedTab.value != null && third.videos.value != null && third.notes.value != null }
        assertEquals(0, third.selectedTab.value)
        assertEquals(listOf("topic-1", "topic-2"), third.chapters.value?.map { it.id })
        assertEquals(listOf("note-1", "note-2"), third.notes.value?.map { it.id })
        assertEquals(3, third.videos.value?.size)
    }

    @Test
    fun `a paid video names the package that unlocks it, an unknown item gives an error`() {
        TestApp.signIn()
        val videos = vm<ChapterWithVideosViewModel>("courseId" to "course-1", "subCourseId" to "subcourse-1", "pageTitle" to "Kharidar")
        videos.getContentPackageId("video-2", "video")
        until { videos.selectedPackageId.value != null }
        assertEquals("package-1", videos.selectedPackageId.value)

        videos.getContentPackageId("video-404", "video")
        until { videos.uiStateFlow.value.error != null }
        assertEquals("package-1", videos.selectedPackageId.value)
    }

    @Test
    fun `a note opens as PDF, is saved encrypted and reopens from disk`() {
        TestApp.signIn()
        val url = pdfUrl("notes", "note-1")
        val first = vm<PDFViewModel>("pdfName" to "Fundamental Rights", "pdfUrl" to url)
        until { first.pdfBytesFlow.value != null }
        assertTrue(first.pdfBytesFlow.value.isPdf())

        first.downloadPdf()
        until { first.isLoading.value }
        val reopened = vm<PDFViewModel>("pdfName" to "Fundamental Rights", "pdfUrl" to url)
        until { reopened.pdfBytesFlow.value != null }
        assertTrue(reopened.isLoading.value)
        assertTrue(first.pdfBytesFlow.value!!.contentEquals(reopened.pdfBytesFlow.value))
    }

    @Test
    fun `a paid note gives no PDF until its package is bought`() {
        val user = TestApp.signIn()
        val url = pdfUrl("notes", "note-2")
        val locked = vm<PDFViewModel>("pdfName" to "Federal Structure", "pdfUrl" to url)
        Thread.sleep(1_000)
        assertNull(locked.pdfBytesFlow.value)
        // The refused download ends the loading with a message instead of spinning on.
        until { locked.uiStateFlow.value.error != null }
        assertEquals(false, locked.uiStateFlow.value.isUiLoading)

        buy(user.id, "package-1")
        val bought = vm<PDFViewModel>("pdfName" to "Federal Structure", "pdfUrl" to url)
        until { bought.pdfBytesFlow.value != null }
        assertTrue(bought.pdfBytesFlow.value.isPdf())
    }

    @Test
    fun `case laws come by category, page by page, and one category lists its laws`() {
        TestApp.signIn()
        val laws = koin.get<LawsViewModel>()
        until { laws.pagingState.value.items.isNotEmpty() }
        assertEquals(listOf("law-1", "law-2"), laws.pagingState.value.items.first().laws?.map { it.id })
        laws.loadLawsNextPage()
        until { laws.pagingState.value.currentPage == 2 }
        assertEquals(2, laws.pagingState.value.items.size)

        val civil = vm<CategoryWiseLawsViewModel>("categoryId" to "lawcat-2", "categoryTitle" to "Civil Code")
        until { civil.pagingStateFlow.value.items.isNotEmpty() }
        assertEquals(listOf("law-3", "law-4"), civil.pagingStateFlow.value.items.map { it.id })
        assertTrue(civil.pagingStateFlow.value.items.all { it.laws?.endsWith(".pdf") == true })
    }
}
