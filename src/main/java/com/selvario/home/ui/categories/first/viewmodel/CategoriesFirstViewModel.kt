/*
 * Loads a course category's content for one screen. The route arguments give the course id and
 * title, and each loader fetches its list (sub-courses, notes, tests or videos) through the
 * repository and publishes it along with a has-flag. Every loader marks its done flag on success
 * or error and then calls updateSelectedTab. Once all four flags are true, that method clears the
 * loading state and picks the first non-empty tab. The shared Trigger.fourthTrigger flag gates
 * refresh, which resets the flags and reloads, and a separate lookup fetches a content package id
 * while driving the primary button's loading state.
 */
package com.selvario.home.ui.categories.first.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategoryFirst
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.SubCourseId
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CategoriesFirstViewModel(
    private val repository: ContentRepository,
    handle: SavedStateHandle
) : ViewModel() {
    /**
     * Decoded from the navigation arguments in the saved state, so the id and title come from the
     * route that opened this screen.
     */
    private val categoryFirst = handle.toRoute<CategoryFirst>()
    private val categoryId = categoryFirst.courseId
    val categoryTitle = categoryFirst.pageTitle

    /**
     * Stays null until the first successful sub-course response that carries data; an empty list
     * is stored as is but leaves hasSubCourses false.
     */
    private val _subCourses = MutableStateFlow<List<SubCourseId>?>(null)
    val subCourses: StateFlow<List<SubCourseId>?> = _subCourses

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    // store notes list
    private val _notes = mutableStateOf<List<NotesResponse>?>(null)
    val notes: State<List<NotesResponse>?> = _notes

    private val _tests = mutableStateOf<List<StudyTestResponse>?>(null)
    val tests: State<List<StudyTestResponse>?> = _tests

    private val _videos = mutableStateOf<List<VideosResponse>?>(null)
    val videos: State<List<VideosResponse>?> = _videos

    /**
     * Each has flag becomes true only when its loader receives a non-empty list, and
     * updateSelectedTab reads them in priority order.
     */
    var hasNotes = mutableStateOf(false)
        private set
    var hasSubCourses = mutableStateOf(false)
        private set
    var hasVideos = mutableStateOf(false)
        private set
    var hasTests = mutableStateOf(false)
        private set
    var selectedTab = mutableStateOf<Int?>(null)
        private set

    /**
     * Three flags start true and only the sub-course flag starts false, so with these values
     * updateSelectedTab proceeds as soon as the sub-course loader finishes.
     */
    private var videosDone = true
    private var notesDone = true
    private var subCoursesDone = false
    private var testsDone = true

    init {
        // Cleared before the first load so that refresh does nothing until the shared trigger is
        // set true again elsewhere.
        Trigger.fourthTrigger.value = false
        loadAllContent()
    }

    fun refresh() {
        // Reloads only when the shared trigger is set, and clears it first so that a second call
        // does not reload again.
        if (Trigger.fourthTrigger.value) {
            Trigger.fourthTrigger.value = false

            hasTests.value = false
            hasSubCourses.value = false
            hasVideos.value = false
            hasNotes.value = false

            // Same starting values as the fields, so tab selection again waits only on the
            // sub-course loader; selectedTab is not reset here.
            videosDone = true
            notesDone = true
            subCoursesDone = false
            testsDone = true

            loadAllContent()
        }
    }

    /**
     * Start content loading.
     */
    private fun loadAllContent() {
        viewModelScope.launch(provideDispatcher()) {
            // show loading
            _uiState.update { it.copy(isUiLoading = true) }
            // loadSubCourses launches its own coroutine and returns at once, so this await ends
            // before any data arrives; the loading flag is cleared later by updateSelectedTab.
            val courseDeferred = async { loadSubCourses(categoryId) }
            awaitAll(courseDeferred) // wait for all to finish

        }
    }

    /** Select tab only when all loaders are done */
    private fun updateSelectedTab() {
        // Example: if sub-courses are empty while videos and notes are non-empty, the when takes
        // its first true branch and selects tab 1. If no has flag is true, selectedTab keeps its
        // current value, though loading still ends.
        if (videosDone && notesDone && subCoursesDone && testsDone) {    // all four checked
            _uiState.update { it.copy(isUiLoading = false) }

            // sub-courses take priority
            when {
                hasSubCourses.value -> selectedTab.value = 0
                hasVideos.value -> selectedTab.value = 1
                hasNotes.value -> selectedTab.value = 2
                hasTests.value -> selectedTab.value = 3
            }
        }
    }


    private fun loadSubCourses(id: String) {
        viewModelScope.launch(provideDispatcher()) {
            repository.getSubCoursesList(id).collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        // A null body or null list skips the assignment and leaves the previous
                        // value, but the loader is still marked done below.
                        result.data?.data?.let { subs ->
                            if (subs.isNotEmpty()) hasSubCourses.value = true
                            _subCourses.value = subs
                        }
                        subCoursesDone = true   // mark done
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        // An error still counts as finished, so the loading state can end and the
                        // screen can show the message.
                        _uiState.update { it.copy(error = result.errorMessage) }
                        subCoursesDone = true
                        updateSelectedTab()
                    }
                }
            }
        }

    }

    private fun loadNotes(id: String) {
        viewModelScope.launch(provideDispatcher()) {
            repository.getNotes(id).collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        // Notes are stored even when null or empty; only a non-empty list sets
                        // hasNotes.
                        result.data?.data?.let { middle ->
                            _notes.value = middle.notes
                            if (middle.notes?.isNotEmpty() == true) {
                                hasNotes.value = true
                            }
                        }
                        notesDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        _uiState.update { it.copy(error = result.errorMessage) }
                        notesDone = true
                        updateSelectedTab()
                    }
                }
            }
        }
    }

    private fun loadTests(id: String) {
        viewModelScope.launch(provideDispatcher()) {
            // The fixed arguments are passed unchanged to the repository on every call.
            repository.getTests(id, null, null, null, "2", "0", -1, 1, 9).collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        result.data?.data?.let { middle ->
                            _tests.value = middle.tests
                            if (middle.tests?.isNotEmpty() == true) {
                                hasTests.value = true
                            }
                        }
                        testsDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        _uiState.update { it.copy(error = result.errorMessage) }
                        testsDone = true
                        updateSelectedTab()
                    }
                }
            }
        }
    }

    private fun loadVideos(id: String) {
        viewModelScope.launch(provideDispatcher()) {
            repository.getVideos(id).collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        result.data?.data?.let { middle ->
                            _videos.value = middle.videos
                            if (middle.videos?.isNotEmpty() == true) {
                                hasVideos.value = true
                            }
                        }
                        // Marked done in both branches so that updateSelectedTab can run its check
                        // after either outcome.
                        videosDone = true
                        updateSelectedTab()
                    }

                    is ResponseStatus.Error -> {
                        _uiState.update { it.copy(error = result.errorMessage) }
                        videosDone = true
                        updateSelectedTab()
                    }
                }
            }
        }
    }


    /**
     * Holds the id from the first item of the last successful lookup, and becomes null when the
     * result has no data or an empty list.
     */
    val containPackageId = mutableStateOf<String?>(null)

    fun loadContentPackageId(courseId: String, packageId: String) {
        // Runs on the scope's default dispatcher, unlike the loaders. Each emission updates
        // isPrimaryButtonLoading, so the button shows progress only while the lookup is pending.
        viewModelScope.launch {
            repository.getContentPackageId(courseId, packageId).collect { result ->
                when (result) {
                    is ResponseStatus.Error -> _uiState.update {
                        it.copy(isPrimaryButtonLoading = false, error = result.errorMessage)
                    }
                    is ResponseStatus.Loading -> _uiState.update { it.copy(isPrimaryButtonLoading = true) }
                    is ResponseStatus.Success -> {
                        containPackageId.value = result.data?.data?.firstOrNull()?.containPackageId
                        _uiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Clears only the error and leaves the loading flags as they are, so a shown error can be
     * dismissed without touching a load in progress.
     */
    fun resetUiState() {
        _uiState.update { it.copy(error = null) }
    }
}
