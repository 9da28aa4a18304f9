/*
 * Loads the notes, videos and tests for one course position taken from the navigation route and
 * exposes them to Compose as state, then picks a starting tab once all three requests have
 * reported. The three loaders run as separate coroutines and share the done flags and the has
 * flags; each one calls updateSelectedTab after it finishes, and only the last of the three to
 * finish passes the guard. The primary button is disabled when loading starts and enabled again by
 * that final call. refresh repeats the whole cycle when the shared trigger is set, and
 * fetchContentPackageId is an independent on-demand lookup.
 */
package com.selvario.home.ui.categories.fourth.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategoryFourth
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.SubCourseId
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoriesFourthViewModel(
    private val repository: ContentRepository, handle: SavedStateHandle
) : ViewModel() {

    /**
     * toRoute decodes the typed navigation arguments stored in the SavedStateHandle into the
     * CategoryFourth route object.
     */
    private val categoryFourth = handle.toRoute<CategoryFourth>()

    //     Navigation parameters
    private val courseId = categoryFourth.courseId
    /**
     * The route fields are stored under different names here: topicId holds subCourseId, chapterId
     * holds subjectId and classId holds topicId. Each loader maps them back to the repository's
     * subCourseId, subjectId and topicId parameters, so renaming either side must keep that
     * mapping.
     */
    val topicId = categoryFourth.subCourseId
    val chapterId = categoryFourth.subjectId
    val classId = categoryFourth.topicId
    val sectionId = categoryFourth.pageTitle

    private val _subCourses = mutableStateOf<List<SubCourseId>?>(null)
    val subCourses: State<List<SubCourseId>?> = _subCourses

    // UI State
    private val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow: StateFlow<CommonUiState> = _uiState.asStateFlow()

    // State management
    private val _notes = mutableStateOf<List<NotesResponse>?>(null)
    val notes: State<List<NotesResponse>?> = _notes

    private val _tests = mutableStateOf<List<StudyTestResponse>?>(null)
    val tests: State<List<StudyTestResponse>?> = _tests

    private val _videos = mutableStateOf<List<VideosResponse>?>(null)
    val videos: State<List<VideosResponse>?> = _videos

    /**
     * Each has flag is only ever set to true by its loader, and only when the list is non-empty.
     * refresh resets them, so a flag left false means the list was empty, the response had no
     * body, or the request failed.
     */
    var hasNotes = mutableStateOf(false)
    var hasSubCourses = mutableStateOf(false)
    var hasVideos = mutableStateOf(false)
    var hasTests = mutableStateOf(false)
    /**
     * Stays null until the first complete load, so the screen can tell that no tab has been chosen
     * yet.
     */
    var selectedTab = mutableStateOf<Int?>(null)

    /**
     * Completion markers, one per loader. They replace awaitAll as the signal that every request
     * has finished, because each async block only launches a coroutine and returns.
     */
    private var notesDone = false
    private var videosDone = false
    private var testsDone = false

    private var isStarted = false

    /**
     * Initializers run in declaration order, so this block sets isStarted before the later block
     * starts any load.
     */
    init {
        isStarted = true
    }

    /**
     * Reloads only when the shared trigger is set. The trigger is cleared first so repeated calls
     * do nothing until it is set again. The lists are not cleared and are only overwritten by
     * successful responses. selectedTab keeps its value if no content is found.
     */
    fun refresh(){
        if (Trigger.tenthTrigger.value) {
            Trigger.tenthTrigger.value = false
            hasSubCourses.value = false
            hasNotes.value = false
            hasVideos.value = false
            hasTests.value = false
            notesDone = false
            videosDone = false
            testsDone = false
            loadAllContent()
        }
    }

    init {
        // Clears any trigger left set elsewhere, so a stale value does not start a second load on
        // the first refresh call.
        Trigger.tenthTrigger.value = false
        loadAllContent()
    }

    private fun loadAllContent() {
        viewModelScope.launch {
            // Disable button while loading
            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }

            // Load all content types in parallel
            val notesDeferred = async { loadNotes(courseId, topicId, chapterId, classId) }
            val videosDeferred = async { loadVideos(courseId, topicId, chapterId, classId) }
            val testsDeferred = async { loadTests(courseId, topicId, chapterId, classId) }

            // Wait for all to complete
            awaitAll(notesDeferred, videosDeferred, testsDeferred)
        }
    }

    private fun updateSelectedTab() {
        // Returns early until every loader has reported. This keeps the tab choice and re-enabling
        // the button to a single pass per load cycle.
        if (!isStarted || !notesDone || !videosDone || !testsDone) return

        _uiState.update { it.copy(isPrimaryButtonDisabled = false) }

        when {
            hasSubCourses.value -> selectedTab.value = 0
            hasVideos.value -> selectedTab.value = 1
            hasNotes.value -> selectedTab.value = 2
            hasTests.value -> selectedTab.value = 3
        }
    }

    private fun loadNotes(courseId : String, topicId: String, chapterId: String, classId: String) {
        viewModelScope.launch {
            repository.getNotes(
                courseId = courseId,
                subCourseId = topicId,
                subjectId = chapterId,
                topicId = classId
            ).collect { result ->
                when (result) {
                    is ResponseStatus.Success -> {
                        // A success with a null body still counts as done, leaving the previous
                        // list and the flag unchanged.
                        result.data?.data?.let { notesResponse ->
                            _notes.value = notesResponse.notes
                            if (notesResponse.notes.isNullOrEmpty().not()) {
                                hasNotes.value = true
                            }
                        }
                        notesDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        // Handle error but don't stop other loads
                        _uiState.update { it.copy(error = result.errorMessage) }
                        notesDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Loading -> {
                        // Already handled in loadAllContent
                    }
                }
            }
        }
    }

    private fun loadVideos(courseId:String, topicId: String, chapterId: String, classId: String)  {
        viewModelScope.launch {
            repository.getVideos(
                courseId = courseId,
                subCourseId = topicId,
                subjectId = chapterId,
                topicId = classId
            ).collect { result ->
                when (result) {
                    is ResponseStatus.Success -> {
                        result.data?.data?.let { videosResponse ->
                            _videos.value = videosResponse.videos
                            if (videosResponse.videos.isNullOrEmpty().not()) {
                                hasVideos.value = true
                            }
                        }
                        videosDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        // Handle error but don't stop other loads
                        _uiState.update { it.copy(error = result.errorMessage) }
                        videosDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Loading -> {
                        // Already handled in loadAllContent
                    }
                }
            }
        }
    }

    /**
     * Loads tests with fixed filter values, asking for page 1 with at most 9 items.
     */
    private fun loadTests(courseId:String, topicId: String, chapterId: String, classId: String) {
        viewModelScope.launch {
            repository.getTests(
                courseId = courseId,
                subCourseId = topicId,
                subjectId = chapterId,
                topicId = classId,
                testType = "2",
                isPaid = "0",
                isSubmitted = -1,
                page = 1,
                limit = 9
            ).collect { result ->
                when (result) {
                    is ResponseStatus.Success -> {
                        // Same handling as for notes: a null body leaves _tests and hasTests as
                        // they were but still marks the loader done.
                        result.data?.data?.let { testsResponse ->
                            _tests.value = testsResponse.tests
                            if (testsResponse.tests.isNullOrEmpty().not()) {
                                hasTests.value = true
                            }
                        }
                        testsDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        // Handle error but don't stop other loads
                        _uiState.update { it.copy(error = result.errorMessage) }
                        testsDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Loading -> {
                        // Already handled in loadAllContent
                    }
                }
            }
        }
    }

    /**
     * Holds the package id from the first entry of the last successful lookup. It is null when
     * there has been no lookup, or when the list was empty or missing.
     */
    val containPackageId = mutableStateOf<String?>(null)

    /**
     * The caller supplies its own ids, so this lookup is independent of the route values and of
     * the content loads. Loading turns the button's loading indicator on, and both success and
     * error turn it off.
     */
    fun fetchContentPackageId(courseId: String, subCourseId: String) {
        viewModelScope.launch {
            repository.getContentPackageId(
                id = courseId,
                type = subCourseId,
            ).collect { response ->
                when (response) {
                    is ResponseStatus.Success -> {
                        val responseData = response.data?.data
                        // firstOrNull means an empty list gives null rather than an exception, and
                        // any further entries are ignored.
                        containPackageId.value = responseData?.firstOrNull()?.containPackageId
                        _uiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }

                    is ResponseStatus.Error -> {
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonLoading = false,
                                error = response.errorMessage
                            )
                        }
                    }

                    is ResponseStatus.Loading -> {
                        _uiState.update { it.copy(isPrimaryButtonLoading = true) }
                    }
                }
            }
        }
    }

    /**
     * Only the error field is reset. The button and loading flags stay as the last load left them.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
