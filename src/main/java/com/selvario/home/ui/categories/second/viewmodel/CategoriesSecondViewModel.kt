/*
 * Shows the content of a single sub-course, split into subjects, videos, notes and tests, plus a
 * lookup of its content package id. Route arguments give the course and sub-course ids, and
 * loadAllContent starts four repository flows whose collectors each run a handler. Each handler
 * stores its list, sets a found flag when the list is non-empty, and marks its request finished
 * with an isLoading flag. Once all four flags are true, updateSelectedTab clears isUiLoading and
 * picks the first tab that has content. refreshIfTriggered repeats the whole load when the shared
 * Trigger.eighthTrigger value has been set to true.
 */
package com.selvario.home.ui.categories.second.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategorySecond
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.ContentPackageResponseWrapper
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.NotesResponseWrapper
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.StudyTestResponseWrapperOnly
import com.selvario.models.content.VideosResponseWrapper
import com.selvario.models.home.SubjectResponseWrapper
import com.selvario.models.home.SuggestedSubject
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoriesSecondViewModel(
    private val repository: ContentRepository,
    savedStateHandle: SavedStateHandle
): ViewModel() {

    /**
     * The ids and title are read once from the navigation route, so every later request in this
     * ViewModel targets the same course and sub-course.
     */
    private val categoryArgs: CategorySecond = savedStateHandle.toRoute<CategorySecond>()

    val courseId: String = categoryArgs.courseId
    val subjectId = categoryArgs.subCourseId
    val categoryTitle = categoryArgs.pageTitle
    /**
     * Holds the id from the first entry of the content package response, and stays null until
     * fetchContentPackageId succeeds with a non-empty list.
     */
    val containPackageId = mutableStateOf<String?>(null)

    private val _subjects = mutableStateOf<List<SuggestedSubject>?>(null)
    val subjects: State<List<SuggestedSubject>?> = _subjects

    private val _uiState: MutableStateFlow<CommonUiState> = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = _uiState.asStateFlow()

    private val _notes = mutableStateOf<List<NotesResponse>?>(null)
    val notes: State<List<NotesResponse>?> = _notes

    private val _tests = mutableStateOf<List<StudyTestResponse>?>(null)
    val tests: State<List<StudyTestResponse>?> = _tests

    private val _videos = mutableStateOf<List<VideosResponse>?>(null)
    val videos: State<List<VideosResponse>?> = _videos

    /**
     * These flags only ever go from false to true during a load, and only refreshIfTriggered puts
     * them back to false before reloading.
     */
    val notesFound = mutableStateOf(false)
    val subjectsFound = mutableStateOf(false)
    val videosFound = mutableStateOf(false)
    val testsFound = mutableStateOf(false)

    /**
     * Stays null when none of the four sections has content; a refresh does not clear it, so an
     * earlier choice remains when the new results are all empty.
     */
    val selectedTab = mutableStateOf<Int?>(null)

    /**
     * Despite their names, each flag is set to true when its request has finished, with either an
     * error or a success, and updateSelectedTab waits until all four are true.
     */
    private var isLoadingVideos = false
    private var isLoadingSubjects = false
    private var isLoadingNotes = false
    private var isLoadingTests = false

    init {
        // The trigger is cleared before the first load so that an earlier request does not cause
        // an immediate second load through refreshIfTriggered.
        Trigger.eighthTrigger.value = false
        loadAllContent()
    }

    /**
     * All flags must be reset before loadAllContent, otherwise updateSelectedTab would treat the
     * new load as already finished at the first response. The lists are not cleared, so they keep
     * their old values until a new success replaces them.
     */
    fun refreshIfTriggered() {
        if (Trigger.eighthTrigger.value) {
            Trigger.eighthTrigger.value = false
            testsFound.value = false
            subjectsFound.value = false
            videosFound.value = false
            notesFound.value = false
            isLoadingVideos = false
            isLoadingNotes = false
            isLoadingSubjects = false
            isLoadingTests = false
            loadAllContent()
        }
    }


    private fun loadAllContent() {
        viewModelScope.launch {
            _uiState.update { current ->
                current.copy(isUiLoading = true)
            }
            // Each load function only launches its own collector and returns, so these async calls
            // finish at once. The end of loading is detected through the isLoading flags, not
            // here.
            awaitAll(
                async { loadSubCourses(courseId, subjectId) },
                async { loadNotes(courseId, subjectId) },
                async { loadVideos(courseId, subjectId) },
                async { loadTests(courseId, subjectId) }
            )
        }
    }


    // Once all four requests have finished, stop loading and open the first tab that has content.
    private fun updateSelectedTab() {
        if (isLoadingSubjects && isLoadingNotes && isLoadingVideos && isLoadingTests) {
            _uiState.update { it.copy(isUiLoading = false) }
            // The tab order is subjects 0, videos 1, notes 2, tests 3. For example, if there are
            // no subjects but videos exist, tab 1 is selected even when notes and tests also have
            // content.
            if (subjectsFound.value) {
                selectedTab.value = 0
            } else if (videosFound.value) {
                selectedTab.value = 1
            } else if (notesFound.value) {
                selectedTab.value = 2
            } else if (testsFound.value) {
                selectedTab.value = 3
            }
        }
    }

    private fun loadSubCourses(courseId: String, subjectId: String) {
        viewModelScope.launch {
            repository.getSubjectList(courseId, subjectId)
                .collect { handleSubjectsStatus(it) }
        }
    }

    private fun loadNotes(courseId: String, subjectId: String) {
        viewModelScope.launch {
            repository.getNotes(courseId, subjectId)
                .collect { handleNotesStatus(it) }
        }
    }

    private fun loadVideos(courseId: String, subjectId: String) {
        viewModelScope.launch {
            repository.getVideos(courseId, subjectId)
                .collect { handleVideosStatus(it) }
        }
    }

    private fun loadTests(courseId: String, subjectId: String) {
        viewModelScope.launch {
            // The fixed arguments after the ids are passed to the repository exactly as written
            // here.
            repository.getTests(courseId, subjectId, null, null, "2", "0", -1, 1, 9)
                .collect { handleTestsStatus(it) }
        }
    }

    /**
     * Called after the screen has shown an error. Any of the handlers may set the error again
     * later, and each new error replaces the previous one.
     */
    fun clearUiError() {
        _uiState.update { current ->
            current.copy(error = null)
        }
    }

    /**
     * Runs separately from loadAllContent and reports progress through isVerificationLoading, so
     * the content spinner is not affected.
     */
    fun fetchContentPackageId(courseId: String, subjectId: String) {
        viewModelScope.launch {
            repository.getContentPackageId(
                courseId,
                subjectId
            ).collect { handleContentPackageStatus(it) }
        }
    }

    private suspend fun handleContentPackageStatus(status: ResponseStatus<ContentPackageResponseWrapper>) {
        when (status) {
            is ResponseStatus.Error -> {

                // On failure containPackageId keeps its previous value, which is null if no lookup
                // has succeeded yet.
                _uiState.update { current ->
                    current.copy(
                        isVerificationLoading = false,
                        error = status.errorMessage
                    )
                }
            }

            is ResponseStatus.Loading -> {

                // This uses isVerificationLoading rather than isUiLoading, so the package check does not
                // interfere with the content-loading state.
                _uiState.update { current ->
                    current.copy(
                        isVerificationLoading = true,
                    )
                }
            }

            is ResponseStatus.Success -> {

                // This gives null when the response, its data or its list is missing, or when the
                // list is empty.
                containPackageId.value =
                    status.data?.data?.getOrNull(0)?.containPackageId

                _uiState.update { current ->
                    current.copy(
                        isVerificationLoading = false,
                    )
                }
            }
        }
    }

    private suspend fun handleNotesStatus(notesStatus: ResponseStatus<NotesResponseWrapper>) {
        when (notesStatus) {
            is ResponseStatus.Error -> {
                // An error still counts as finished for this section, so the remaining sections
                // can end the loading state and pick a tab.
                _uiState.update { current ->
                    current.copy(
                        error = notesStatus.errorMessage
                    )
                }
                isLoadingNotes = true
                updateSelectedTab()
            }

            is ResponseStatus.Loading -> {

            }

            is ResponseStatus.Success -> {
                // When the wrapper has no data, the notes list and notesFound stay unchanged, but
                // the request still counts as finished below.
                notesStatus.data?.data?.let { response ->
                    _notes.value = response.notes
                    if (!response.notes.isNullOrEmpty()) {
                        notesFound.value = true
                    }
                }
                isLoadingNotes = true
                updateSelectedTab()
            }
        }
    }

    /**
     * Loading states are ignored by every handler; only Error and Success advance the completion
     * check.
     */
    private suspend fun handleSubjectsStatus(subjectState: ResponseStatus<SubjectResponseWrapper>) {

        when (subjectState) {
            is ResponseStatus.Error -> {
                _uiState.update { current ->
                    current.copy(
                        error = subjectState.errorMessage
                    )
                }
                isLoadingSubjects = true
                updateSelectedTab()
            }

            is ResponseStatus.Loading -> {

            }

            is ResponseStatus.Success -> {
                // Here the found flag is set before the list is stored, while the other handlers
                // store the list first; an empty list is still stored, but subjectsFound stays
                // false.
                subjectState.data?.data?.subject?.let { subjectList ->
                    if (subjectList.isNotEmpty()) {
                        subjectsFound.value = true
                    }
                    _subjects.value = subjectList
                }
                isLoadingSubjects = true
                updateSelectedTab()
            }
        }
    }

    private suspend fun handleTestsStatus(testStatus: ResponseStatus<StudyTestResponseWrapperOnly>) {
        when (testStatus) {
            is ResponseStatus.Error -> {
                _uiState.update { current ->
                    current.copy(
                        error = testStatus.errorMessage
                    )
                }
                isLoadingTests = true
                updateSelectedTab()
            }

            is ResponseStatus.Loading -> {}

            is ResponseStatus.Success -> {
                // A null or empty tests list is stored as it is, so the screen can tell a loaded
                // empty section apart from one that is still null.
                testStatus.data?.data?.let { testResponse ->
                    _tests.value = testResponse.tests
                    if (!testResponse.tests.isNullOrEmpty()) {
                        testsFound.value = true
                    }
                }
                isLoadingTests = true
                updateSelectedTab()
            }
        }
    }

    private suspend fun handleVideosStatus(videoStatus: ResponseStatus<VideosResponseWrapper>) {
        when (videoStatus) {
            is ResponseStatus.Error -> {
                _uiState.update { current ->
                    current.copy(
                        error = videoStatus.errorMessage
                    )
                }
                isLoadingVideos = true
                updateSelectedTab()
            }

            is ResponseStatus.Loading -> {

            }

            is ResponseStatus.Success -> {
                // Whichever of the four handlers finishes last calls updateSelectedTab with all
                // flags true, so the tab choice happens exactly at that point.
                videoStatus.data?.data?.let { response ->
                    _videos.value = response.videos
                    if (!response.videos.isNullOrEmpty()) {
                        videosFound.value = true
                    }
                }
                isLoadingVideos = true
                updateSelectedTab()
            }
        }
    }
}
