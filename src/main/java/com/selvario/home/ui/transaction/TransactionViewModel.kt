/*
 * Loads a paged list of transactions from StoreRepository and exposes it through two read-only
 * state flows. One flow carries screen-level refresh, loading and error flags, and the other
 * carries the accumulated items and paging position. Creating the view model starts the first
 * load, which replaces the list and takes the page numbers from the response. Each next-page
 * request reads the current page, asks for the one after it and appends its items, so a first load
 * should succeed before paging further. Errors from the first load go to the screen state, while
 * errors from later pages stay in the paging state.
 */
package com.selvario.home.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.repository.StoreRepository
import com.selvario.models.PagingState
import com.selvario.models.store.TransactionResult
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TransactionViewModel(
    private val repository: StoreRepository
) : ViewModel() {

    private val uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow = uiState.asStateFlow()

    private val transactionsState = MutableStateFlow(PagingState<TransactionResult>())
    val transactionsFlow = transactionsState.asStateFlow()

    init {
        // Sets the refreshing flag before the first request, so the screen shows refresh progress
        // until a Success or Error clears it.
        uiState.update { it.copy(isRefreshing = true) }
        refresh()
    }

    fun refresh() {
        loadTopicsInitialData()
    }

    fun loadTopicsInitialData() {
        viewModelScope.launch {
            // Loading emissions change nothing here, so any refreshing flag stays as it was until
            // a Success or Error arrives.
            repository.getTransactionList().collect { resultState ->
                when (resultState) {
                    is ResponseStatus.Loading -> Unit
                    is ResponseStatus.Success -> {
                        uiState.update { it.copy(isRefreshing = false, isUiLoading = false) }

                        // Replaces rather than appends the items; missing data gives an empty list
                        // and page 1 of 1.
                        transactionsState.update {
                            it.copy(
                                items = resultState.data?.data ?: emptyList(),
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = resultState.data?.currentPage ?: 1,
                                totalPages = resultState.data?.totalPages ?: 1
                            )
                        }
                    }
                    is ResponseStatus.Error -> {
                        uiState.update {
                            it.copy(
                                error = resultState.errorMessage,
                                isRefreshing = false,
                                isUiLoading = false
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadTopicsNextPage() {
        viewModelScope.launch {
            // Computed from the state before the request: for example, after page 2 has loaded,
            // this asks for page 3.
            val next = transactionsState.value.currentPage + 1
            transactionsState.update { it.copy(isLoading = true) }

            repository.getTransactionList(next).collect { resultState ->
                when (resultState) {
                    is ResponseStatus.Loading -> {
                        transactionsState.update { it.copy(isLoading = true) }
                    }
                    is ResponseStatus.Success -> {
                        // Appends the new page to the items already held and records the requested
                        // page as current; totalPages is left unchanged.
                        transactionsState.update {
                            it.copy(
                                items = it.items + (resultState.data?.data ?: emptyList()),
                                isLoading = false,
                                isError = false,
                                errorMessage = null,
                                currentPage = next
                            )
                        }
                    }
                    is ResponseStatus.Error -> {
                        // Keeps the items and current page, so another call asks for the same page
                        // number again.
                        transactionsState.update {
                            it.copy(
                                isError = true,
                                isLoading = false,
                                errorMessage = resultState.errorMessage,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the screen error; the refresh and loading flags are left as they are.
     */
    fun resetLoading() {
        uiState.update {
            it.copy(
                error = null
            )
        }
    }
}
