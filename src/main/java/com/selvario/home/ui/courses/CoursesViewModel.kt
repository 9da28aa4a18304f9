/*
 * Fetches the course list from the repository and exposes it to the screen, together with a shared
 * state for loading, refresh and error. Creating the view model marks the state as loading and
 * starts the first fetch. Calling refresh raises the refreshing flag and fetches again. Each fetch
 * collects the repository flow: Loading emissions change nothing, Success lowers the flags and may
 * replace the list, and Error records the message and lowers the flags.
 */
package com.selvario.home.ui.courses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.CourseId
import com.selvario.models.content.CourseResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CoursesViewModel(
    private val repository: ContentRepository
) : ViewModel() {

    /**
     * Stays null until a Success carries a non-null course list. After that, errors and empty
     * responses keep the last list.
     */
    private val mutableCourses = MutableStateFlow<List<CourseId>?>(null)
    private val mutableUiState = MutableStateFlow(CommonUiState())

    val uiState = mutableUiState.asStateFlow()

    fun getCourses(): StateFlow<List<CourseId>?> {
        return mutableCourses
    }

    init {
        mutableUiState.update { it.copy(isUiLoading = true) }
        loadCourses()
    }

    fun loadCourses() {
        launchCourseFetch()
    }

    private fun launchCourseFetch() {
        // Every call starts a separate collection, so a refresh does not stop a fetch that is
        // still running.
        viewModelScope.launch(provideDispatcher()) {
            repository.getCoursesList().collect { responseStatus: ResponseStatus<CourseResponseWrapper> ->
                when (responseStatus) {
                    is ResponseStatus.Loading -> {
                        // Loading emissions leave the state unchanged
                    }

                    is ResponseStatus.Success -> {
                        mutableUiState.update {
                            it.copy(
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }
                        // The list changes only when data, its inner data and course are all
                        // non-null. An empty list is non-null, so it still replaces the old list.
                        responseStatus.data?.data?.course?.let { course ->
                            mutableCourses.value = course
                        }
                    }

                    is ResponseStatus.Error -> {
                        // The current course list is not touched here, so the screen can keep
                        // showing stale data next to the error.
                        mutableUiState.update {
                            it.copy(
                                error = responseStatus.errorMessage,
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Clears the error and leaves the loading flags and the course list unchanged.
     */
    fun resetState() {
        mutableUiState.update {
            it.copy(
                error = null
            )
        }
    }

    /**
     * The refreshing flag stays true until the new fetch emits Success or Error.
     */
    fun refresh() {
        mutableUiState.update { it.copy(isRefreshing = true) }
        loadCourses()
    }
}
