/*
 * Loads the content of a third-level category screen for the ids taken from the navigation route:
 * chapter topics, notes, videos and tests, each fetched by its own coroutine from
 * ContentRepository and exposed as Compose State. Each loader sets its own done flag and has flag,
 * then calls finishLoadingIfReady. That method clears isUiLoading and picks the first tab with
 * content once topics, notes and videos have answered. Errors from any request go into the shared
 * CommonUiState flow. resetIfTriggered reruns the whole load when Trigger.ninthTrigger is set, and
 * loadContentPackageId is a separate lookup that drives isVerificationLoading and
 * containPackageId.
 */
package com.selvario.home.ui.categories.third.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategoryThird
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.ChapterListResponse
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoriesThirdViewModel(private val contentRepository: ContentRepository, handle: SavedStateHandle) : ViewModel() {


    /**
     * Route arguments are decoded from the SavedStateHandle once, at construction, so an instance
     * always serves the same route.
     */
    private val category = handle.toRoute<CategoryThird>()

    /**
     * Each exposed id reads a route field with a different name: subjectId comes from subCourseId,
     * chapterId from subjectId and topicId from pageTitle. The first three are passed positionally
     * to every loader below.
     */
    val courseId = category.courseId
    val subjectId = category.subCourseId
    val chapterId = category.subjectId
    val topicId = category.pageTitle


    /**
     * Null until a successful response carries a topic list. An empty list is stored as it is but
     * leaves hasSubCourses false.
     */
    private val mutableChapters = mutableStateOf<List<ChapterListResponse>?>(null)
    val chapters: State<List<ChapterListResponse>?> get() = mutableChapters


    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState = mutableUiState.asStateFlow()


    private val mutableNotes = mutableStateOf<List<NotesResponse>?>(null)
    val notes: State<List<NotesResponse>?> get() = mutableNotes
    private val mutableTests = mutableStateOf<List<StudyTestResponse>?>(null)
    val tests: State<List<StudyTestResponse>?> get() = mutableTests
    private val mutableVideos = mutableStateOf<List<VideosResponse>?>(null)
    val videos: State<List<VideosResponse>?> get() = mutableVideos

    /**
     * A has flag turns true only when its response brings a non-empty list, and only
     * resetIfTriggered sets it back to false. selectedTab indices are 0 topics, 1 videos, 2 notes
     * and 3 tests.
     */
    val hasNotes = mutableStateOf(false)
    val hasSubCourses = mutableStateOf(false)
    val hasVideos = mutableStateOf(false)
    val hasTests = mutableStateOf(false)
    val selectedTab = mutableStateOf<Int?>(null)

    /**
     * A done flag means its request has answered with either Success or Error. These are plain
     * vars because every coroutine here runs on viewModelScope's main dispatcher. tabSelected
     * stops a later result from moving a tab already picked during this load.
     */
    private var subCoursesDone = false
    private var notesDone = false
    private var videosDone = false
    private var testsDone = false
    private var tabSelected = false

    init {
        // Clearing the trigger before the first load means only a trigger raised after
        // construction makes resetIfTriggered reload.
        Trigger.ninthTrigger.value = false
        loadAllContent()
    }

    fun resetIfTriggered() {
        if (Trigger.ninthTrigger.value) {
            Trigger.ninthTrigger.value = false

            // The lists and selectedTab are not cleared, so the screen keeps the previous data
            // until new responses replace it. With tabSelected false, the next finished load may
            // pick a different tab.
            hasSubCourses.value = false
            hasNotes.value = false
            hasVideos.value = false
            hasTests.value = false

            subCoursesDone = false
            notesDone = false
            videosDone = false
            testsDone = false
            tabSelected = false

            loadAllContent()
        }
    }

    private fun loadAllContent() {
        viewModelScope.launch {
            // Only finishLoadingIfReady clears isUiLoading, so it stays true until topics, notes
            // and videos have all answered.
            mutableUiState.update { it.copy(isUiLoading = true) }

            val deferreds = listOf(
                async { loadSubCourses(courseId, subjectId, chapterId) },
                async { loadNotes(courseId, subjectId, chapterId) },
                async { loadVideos(courseId, subjectId, chapterId) },
                async { loadTests(courseId, subjectId, chapterId) },
            )

            // Each load function launches its own coroutine and returns at once, so awaitAll
            // finishes as soon as the four requests are started. Completion is tracked through the
            // done flags, not here.
            deferreds.awaitAll()
        }
    }

    // Tests are not waited for before the first non-empty tab is selected
    private fun finishLoadingIfReady() {
        // This block runs on every call once the three flags are set. A later tests result runs it
        // again but picks a tab only if none was picked for this load. If no flag is true,
        // selectedTab keeps its value, which is null on first load.
        if (subCoursesDone && notesDone && videosDone) {
            mutableUiState.update { it.copy(isUiLoading = false) }

            // Yahi se auto open karenge jaise hi load complete hoga
            if (!tabSelected) when {
                hasSubCourses.value -> selectedTab.value = 0
                hasVideos.value -> selectedTab.value = 1
                hasNotes.value -> selectedTab.value = 2
                hasTests.value -> selectedTab.value = 3
            }
            // Example: empty topics, empty videos and non-empty notes give selectedTab 2 and lock
            // it. If all three are empty, tabSelected stays false, so a tests result with data
            // that arrives later selects 3.
            if (hasSubCourses.value || hasVideos.value || hasNotes.value || hasTests.value) tabSelected = true
        }
    }

    private fun loadSubCourses(courseId: String, subjectId: String, chapterId: String) {
        viewModelScope.launch {
            contentRepository.getChapterList(
                courseId = courseId,
                subcourseId = subjectId,
                subjectId = chapterId
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> {
                        // An error still marks the request done, so a failed call cannot keep
                        // isUiLoading set. When several requests fail, the last message written
                        // wins.
                        mutableUiState.update { it.copy(error = status.errorMessage) }
                        subCoursesDone = true
                        finishLoadingIfReady()
                    }

                    is ResponseStatus.Loading -> {} // do nothing
                    is ResponseStatus.Success -> {
                        // A null body or a null topic list leaves mutableChapters and
                        // hasSubCourses untouched but still counts as done.
                        status.data?.data?.topic?.let { list ->
                            if (list.isNotEmpty()) hasSubCourses.value = true
                            mutableChapters.value = list
                        }
                        subCoursesDone = true
                        finishLoadingIfReady()
                    }
                }
            }
        }
    }


    private fun loadNotes(courseId: String, subjectId: String, chapterId: String) {
        viewModelScope.launch {
            contentRepository.getNotes(
                courseId = courseId,
                subCourseId = subjectId,
                subjectId = chapterId
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(error = status.errorMessage) }
                        notesDone = true
                        finishLoadingIfReady()
                    }

                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        // Unlike topics, notes are stored even when null, as long as the
                        // response's data object is present.
                        status.data?.data?.let { data ->
                            mutableNotes.value = data.notes
                            if (data.notes.isNullOrEmpty().not()) {
                                hasNotes.value = true
                            }
                        }
                        notesDone = true
                        finishLoadingIfReady()
                    }
                }
            }
        }
    }


    private fun loadVideos(courseId: String, subjectId: String, chapterId: String) {
        viewModelScope.launch {
            contentRepository.getVideos(
                courseId, subjectId, chapterId
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(error = status.errorMessage) }
                        videosDone = true
                        finishLoadingIfReady()
                    }

                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        // Handled the same way as notes: the video list is stored even if null,
                        // and hasVideos needs a non-empty list.
                        status.data?.data?.let { data ->
                            mutableVideos.value = data.videos
                            if (data.videos.isNullOrEmpty().not()) hasVideos.value = true
                        }
                        videosDone = true
                        finishLoadingIfReady()
                    }
                }
            }
        }
    }

    private fun loadTests(courseId: String, subjectId: String, chapterId: String) {
        viewModelScope.launch {
            contentRepository.getTests(
                courseId, subjectId, chapterId, null, "2", "0", -1, 1, 9
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(error = status.errorMessage) }
                        testsDone = true
                        finishLoadingIfReady()
                    }

                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        status.data?.data?.let { data ->
                            mutableTests.value = data.tests
                            if (data.tests.isNullOrEmpty()
                                    .not()
                            ) hasTests.value = true
                        }
                        // testsDone is not part of finishLoadingIfReady's condition. So a tests
                        // answer that comes before the other three only records its data and flag.
                        testsDone = true
                        finishLoadingIfReady()
                    }
                }
            }
        }
    }

    fun loadContentPackageId(courseId: String, subjectId: String) {
        viewModelScope.launch {
            contentRepository.getContentPackageId(courseId, subjectId).collect {
                when (it) {
                    is ResponseStatus.Error -> {
                        // isVerificationLoading is set by Loading and cleared by both Error and
                        // Success.
                        mutableUiState.update { state ->
                            state.copy(isVerificationLoading = false, error = it.errorMessage)
                        }
                    }

                    is ResponseStatus.Loading -> {
                        mutableUiState.update { state ->
                            state.copy(isVerificationLoading = true)
                        }
                    }

                    is ResponseStatus.Success -> {
                        // Only the first entry's containPackageId is used. An empty or missing
                        // list yields null, which overwrites any earlier id.
                        val packageId = it.data?.data?.firstOrNull()?.containPackageId
                        containPackageId.value = packageId
                        mutableUiState.update { state ->
                            state.copy(isVerificationLoading = false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared after loadContentPackageId but initialised with the other properties during
     * construction, so it exists before that public method can be called.
     */
    val containPackageId = mutableStateOf<String?>(null)

    /**
     * Only error is cleared. isUiLoading and isVerificationLoading keep their values.
     */
    fun resetLoadingState() {
        // copy keeps every other field, so a later error from any loader sets error again.
        mutableUiState.update {
            it.copy(
                error = null,
            )
        }
    }
}
