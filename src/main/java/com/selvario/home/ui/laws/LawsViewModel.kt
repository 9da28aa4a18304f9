/*
 * Loads case law entries from ContentRepository page by page and publishes them through two
 * StateFlows. pagingState holds the accumulated items, page counters and errors from next-page
 * requests, while uiState carries the first-load spinner, refresh flag and first-load error.
 * Construction marks the UI as loading and starts the first request at once. loadLawsNextPage
 * builds on the currentPage left by earlier successful loads, so it is meant to run after initial
 * data has arrived.
 */
package com.selvario.home.ui.laws

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawMiddle
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LawsViewModel(private val repository: ContentRepository) : ViewModel() {
    private val mutablePagingState = MutableStateFlow(PagingState<CaseLawMiddle>())
    val pagingState: StateFlow<PagingState<CaseLawMiddle>> = mutablePagingState.asStateFlow()

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()

    init {
        // Set before the request starts so the screen shows loading even though Loading emissions
        // from the first request are ignored below.
        mutableUiState.update { it.copy(isUiLoading = true) }
        initialize()
    }

    fun initialize() {
        loadLawsInitialData()
    }

    fun loadLawsInitialData() {
        viewModelScope.launch {
            val data = repository.getLaws()
            data.collect {
                when (it) {
                    is ResponseStatus.Error -> {
                        // A first-load failure goes to uiState rather than pagingState and leaves
                        // any existing items untouched.
                        mutableUiState.update { st -> st.copy(error = it.errorMessage, isUiLoading = false, isRefreshing = false) }
                    }
                    is ResponseStatus.Loading -> {
                        // Initial loading is already shown through the UI state
                    }
                    is ResponseStatus.Success -> {
                        // Both flags are cleared here, so this one handler ends either a first
                        // load or a refresh.
                        mutableUiState.update { st -> st.copy(isUiLoading = false, isRefreshing = false) }
                        // Missing response fields fall back to an empty list and page 1 of 1.
                        val data = it.data?.data ?: listOf()
                        val currentPage = it.data?.currentPage ?: 1
                        val totalPages = it.data?.totalPages ?: 1

                        // Replaces the item list instead of appending, so calling initialize again
                        // starts the list over.
                        mutablePagingState.update { st ->
                            st.copy(items = data, isLoading = false, currentPage = currentPage, totalPages = totalPages)
                        }
                    }
                }

            }
        }
    }

    fun loadLawsNextPage() {
        viewModelScope.launch {
            // Read from the last successful page, so after currentPage 2 this requests page 3.
            val nextPage = mutablePagingState.value.currentPage + 1
            mutablePagingState.update { it.copy(isLoading = true) }
            val data = repository.getLaws(nextPage)

            data.collect {
                when (it) {
                    is ResponseStatus.Error -> {
                        // currentPage is not advanced on failure, so the next call asks for the
                        // same page again.
                        mutablePagingState.update { st -> st.copy(isLoading = false, isError = true, errorMessage = it.errorMessage) }
                    }
                    is ResponseStatus.Loading -> {
                        mutablePagingState.update { st -> st.copy(isLoading = true) }
                    }
                    is ResponseStatus.Success -> {
                        val data = it.data?.data ?: listOf()
                        // Appends to the existing items and only now sets currentPage to the
                        // requested page.
                        mutablePagingState.update { st -> st.copy(items = (st.items.plus(data)), isLoading = false, currentPage = nextPage, isError = false, errorMessage = null) }
                    }
                }
            }
        }
    }
}
