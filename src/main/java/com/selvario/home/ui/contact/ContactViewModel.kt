/*
 * Fetches the course-and-contact data from the repository and exposes it to the screen as two
 * flows: one for loading, refresh and error state and one for the latest contact payload. Creating
 * the view model marks the state as loading and starts the first fetch. Calling refresh raises the
 * refreshing flag and fetches again. Only Success and Error emissions lower these flags, and an
 * error message stays in the state until resetState clears it or showError replaces it.
 */
package com.selvario.home.ui.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.ContactResponseWrapper
import com.selvario.models.content.CourseWithContactResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContactViewModel(
    private val repository: ContentRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()

    /**
     * Holds the last payload that arrived with data. It stays null until the first such Success,
     * and a later Error or empty Success leaves the previous value in place.
     */
    private val contactResponse = MutableStateFlow<ContactResponseWrapper?>(null)

    fun getContactResponse(): StateFlow<ContactResponseWrapper?> {
        return contactResponse
    }


    init {
        mutableUiState.update { it.copy(isUiLoading = true) }
        loadContacts()
    }

    fun loadContacts() {
        launchContactFetch()
    }

    private fun launchContactFetch() {
        // Each call launches its own collection on the dispatcher from provideDispatcher, and
        // earlier collections are not cancelled.
        viewModelScope.launch(provideDispatcher()) {
            repository.getCoursesWithContactList().collect { responseStatus: ResponseStatus<CourseWithContactResponseWrapper> ->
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

                        // If any level of the nested data is null, the flags are still cleared but
                        // the earlier payload is kept.
                        responseStatus.data?.data?.let {
                            contactResponse.value = it
                        }
                    }
                    is ResponseStatus.Error -> {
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
     * Clears only the error. The loading flags and the payload stay as they are.
     */
    fun resetState() {
        mutableUiState.update {
            it.copy(
                error = null
            )
        }
    }

    /**
     * The refreshing flag set here is cleared only by the Success or Error branch of the fetch.
     */
    fun refresh() {
        mutableUiState.update { it.copy(isRefreshing = true) }
        loadContacts()
    }

    fun showError(message: String) {
        mutableUiState.update { currentState ->
            currentState.copy(error = message)
        }
    }
}
