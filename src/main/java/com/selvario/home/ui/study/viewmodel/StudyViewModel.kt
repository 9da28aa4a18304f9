/*
 * Holds the study list screen's state as two flows: loading, refresh and error flags in uiState,
 * and the fetched studies in studyList. Construction clears Trigger.thirdTrigger, sets isUiLoading
 * and starts a fetch. refreshIfTriggered fetches again only if that trigger has been set since.
 * showLoadingState fetches with isRefreshing instead. Each fetch collects the repository flow,
 * clears both flags on success or error, and keeps the error message until resetState.
 */
package com.selvario.home.ui.study.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.StudyListResponse
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StudyViewModel(private val repository: HomeRepository) : ViewModel() {

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()
    /**
     * Null both before the first success and after a success whose data is null or empty, so
     * observers never receive an empty list from this flow.
     */
    private val mutableStudyList = MutableStateFlow<List<StudyListResponse>?>(null)
    val studyList: StateFlow<List<StudyListResponse>?> = mutableStudyList


    private val searchText = mutableStateOf("")

     /**
      * Keyed by item index; an index with no entry counts as false, so the first toggleItem(3)
      * stores true and a second stores false.
      */
     val toggleStates = mutableStateMapOf<Int, Boolean>()

    init {
        // Clearing the flag here means a refreshIfTriggered call right after construction does not
        // repeat the fetch init has just started.
        Trigger.thirdTrigger.value = false
        mutableUiState.update { it.copy(isUiLoading = true) }
        loadStudies()
    }

    fun toggleItem(index: Int) {
        toggleStates[index] = !((toggleStates[index]) ?: false)
    }

    fun refreshIfTriggered() {
        if (Trigger.thirdTrigger.value == true) {
            // Reset before loading so the trigger causes one reload; later calls do nothing until
            // the flag is set to true again.
            Trigger.thirdTrigger.value = false
            mutableUiState.update { it.copy(isUiLoading = true) }
            loadStudies()
        }
    }

    fun showLoadingState() {
        // This sets isRefreshing rather than isUiLoading, so a pull-to-refresh indicator can
        // differ from the initial spinner.
        mutableUiState.update { it.copy(isRefreshing = true) }
        loadStudies()
    }

    private fun loadStudies() {
        hitStudy()
    }

    private fun hitStudy() {
        // Each call launches a separate coroutine in viewModelScope, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(provideDispatcher()) {
            repository.getStudyList().collect { responseStatus ->
                when (responseStatus) {
                    is ResponseStatus.Loading -> {
                        // Nothing to update while loading
                    }

                    is ResponseStatus.Success -> {
                        mutableUiState.update {
                            it.copy(
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }
                        // return@collect ends handling of this emission only; the flags are
                        // already cleared and collection continues with any later emission.
                        val inviteList = if (responseStatus.data?.data.isNullOrEmpty()) {
                            mutableStudyList.value = null
                            return@collect
                        } else {
                            responseStatus.data?.data
                        }

                        inviteList?.let {
                            mutableStudyList.value = it
                        }
                    }

                    is ResponseStatus.Error -> {
                        // The study list keeps its previous value on error; only the flags and
                        // message change.
                        mutableUiState.update {
                            it.copy(
                                isUiLoading = false,
                                isRefreshing = false,
                                error = responseStatus.errorMessage
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only error is cleared; the loading flags and study list stay as they are.
     */
    fun resetState() {
        mutableUiState.update {
            it.copy(
                error = null
            )
        }
    }

}
