/*
 * Loads a subject list and per-topic videos for the screen opened through the NewCategorySecond
 * route. getChapterList collects the repository flow and passes each status to
 * handleChapterStatus, which writes errors into uiState and the subject list into the items of
 * pagingState. getVideos keeps no state of its own and hands its results to a caller-supplied
 * callback. Loading emissions change nothing in either path.
 */
package com.selvario.home.ui.categories.newsecond.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.NewCategorySecond
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.content.VideosResponseWrapper
import com.selvario.models.home.SubjectResponseWrapper
import com.selvario.models.home.SuggestedSubject
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NewCategoriesSecondViewModel(
    private val repository: ContentRepository,
    handle: SavedStateHandle
) : ViewModel() {
    /**
     * The route arguments are decoded from the SavedStateHandle once, at construction, and the
     * three fields below copy courseId, subCourseId and pageTitle from them.
     */
    private val categorySecondArgs = handle.toRoute<NewCategorySecond>()
    private val categoryId: String = categorySecondArgs.courseId
    private val categoryName: String = categorySecondArgs.subCourseId
    private val categoryType: String = categorySecondArgs.pageTitle

    private val subjectsFlow: MutableStateFlow<List<SuggestedSubject>?> = MutableStateFlow(null)
    private val pagingStateFlow = MutableStateFlow(
        PagingState<SuggestedSubject>()
    )
    val pagingState = pagingStateFlow.asStateFlow()
    private val chapterListState = mutableStateOf<List<SuggestedSubject>?>(null)

    private val uiStateFlow = MutableStateFlow(CommonUiState())
    val uiState = uiStateFlow.asStateFlow()


    /**
     * Each call launches a separate collection in viewModelScope, so overlapping calls run side by
     * side and the last Success to arrive sets the items.
     */
    fun getChapterList(
        courseId: String,
        subCourseId: String
    ) {
        viewModelScope.launch {
            repository.getSubjectList(courseId, subCourseId).collect { status ->
                handleChapterStatus(status)
            }
        }
    }

    /**
     * onResult runs once for every Error or Success emission and is never called for Loading.
     */
    fun getVideos(
        courseId: String,
        subCourseId: String,
        topicId: String,
        onResult: (List<VideosResponse>) -> Unit
    ) {
        viewModelScope.launch {
            repository.getVideos(courseId, subCourseId, topicId)
                .collect { status -> handleVideosStatus(status, onResult) }
        }
    }

    private fun handleChapterStatus(status: ResponseStatus<SubjectResponseWrapper>
    ) {
        when (status) {
            is ResponseStatus.Loading -> {

            }
            is ResponseStatus.Error  -> {
                // copy replaces only error and leaves the other CommonUiState fields and the
                // current subject list unchanged.
                uiStateFlow.update { it.copy(error = status.errorMessage) }
            }
            is ResponseStatus.Success  -> {
                val body = status.data
                // If the body or its subject is null, chapterListState becomes null while the
                // paging items become an empty list.
                chapterListState.value= body?.data?.subject
                pagingStateFlow.update { it.copy(items = body?.data?.subject.orEmpty()) }
            }
        }
    }

    private fun handleVideosStatus(
        status: ResponseStatus<VideosResponseWrapper>,
        onResult: (List<VideosResponse>) -> Unit
    ) {
        when (status) {
            is ResponseStatus.Loading  -> {

            }
            is ResponseStatus.Error  -> {
                uiStateFlow.update { it.copy(error = status.errorMessage) }
                // Failure still reaches the caller, in the same shape as a Success with no videos.
                onResult(emptyList())
            }
            is ResponseStatus.Success -> {
                val wrapper = status.data
                // orEmpty turns a null wrapper, data or videos into an empty list, so onResult
                // never receives null.
                val videos = wrapper?.data?.videos.orEmpty()
                onResult(videos)
            }
        }
    }
}
