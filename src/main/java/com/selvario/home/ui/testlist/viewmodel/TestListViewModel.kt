/*
 * Loads the study tests for the course named in the navigation route and reports progress through
 * a StateFlow of CommonUiState. Construction decodes the route, marks the UI as loading and starts
 * one viewModelScope coroutine that collects the repository flow; the loading flag stays set until
 * an Error or Success arrives.
 */
package com.selvario.home.ui.testlist.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.TestList
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.StudyTestResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TestListViewModel(
    private val repository: ContentRepository,
    handle : SavedStateHandle,
    ) : ViewModel() {

    /**
     * toRoute decodes the TestList route arguments from the handle; chapterId takes the route's
     * courseId and is the key passed to the repository.
     */
    private val testList = handle.toRoute<TestList>()
    private val chapterId = testList.courseId
    private val subjectId = testList.courseName

    private var selectedIndex: MutableState<Int> = mutableStateOf(0)
    private val tests = mutableStateOf<List<StudyTestResponse>?>(null)

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()

    init {
        // Set before loadData so the loading flag is up before any emission; the Loading branch
        // below does nothing and relies on this.
        mutableUiState.update { it.copy(isUiLoading = true) }
        loadData()
    }

    private fun loadData() {
        fetchChapterTest()
    }

    // Collects the chapter's tests and mirrors the request state into the UI state
    private fun fetchChapterTest() {
        viewModelScope.launch {
            repository.getStudyTestList(
                courseId = chapterId
            ).collect{ state ->
                when(state){
                    is ResponseStatus.Error -> {
                        // Error also clears both flags, ending any spinner while keeping the
                        // message.
                        mutableUiState.update {
                            it.copy(
                                error = state.errorMessage,
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }
                    }
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        // A Success with a null payload or a null list leaves the previous tests
                        // untouched but still clears the loading and refreshing flags.
                        state.data?.data?.let {
                            tests.value = it
                        }
                        mutableUiState.update { it.copy(isUiLoading = false, isRefreshing = false) }
                    }
                }
            }
        }
    }


}
