/*
 * Reads a law category from the navigation route, loads that category's first page of laws when
 * created, and appends further pages on request. The work is split across two state flows.
 * uiStateFlow carries the screen-level loading flag and error for the first load. pagingStateFlow
 * holds the accumulated items, the page counters and the per-page loading and error flags. Both
 * loads collect the repository's status flow and turn Loading, Success and Error into updated
 * copies of these states.
 */
package com.selvario.home.ui.lawscategory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoryWiseLawsViewModel(
    private val repository: ContentRepository,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route is rebuilt from the saved state arguments, so the handle must hold the arguments
     * of the CategoryWiseLaws destination.
     */
    private val route : CategoryWiseLaws = handle.toRoute<CategoryWiseLaws>()

    private val categoryId: String = route.categoryId
    val categoryName: String = route.categoryTitle

    // Paging state for list
    private val _pagingState = MutableStateFlow(PagingState<CaseLawResponse>())
    val pagingStateFlow: StateFlow<PagingState<CaseLawResponse>> = _pagingState.asStateFlow()

    // UI state for overall UI (loading, error, etc.)
    private val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow: StateFlow<CommonUiState> = _uiState.asStateFlow()

    init {
        // Starting the load in init requests the first page once per view model instance, so a
        // configuration change that keeps the view model does not reload it.
        loadLaws()
    }

    private fun loadLaws() {
        viewModelScope.launch {
            repository.getCategoryWiseLaws(categoryId = categoryId).collect { status ->
                when (status) {
                    is ResponseStatus.Loading -> {
                        _uiState.update { it.copy(isUiLoading = true) }
                    }

                    is ResponseStatus.Success -> {
                        _uiState.update { it.copy(isUiLoading = false) }
                        // Success replaces the item list rather than appending to it. Missing
                        // fields fall back to an empty list and page 1 of 1, so a null body shows
                        // an empty first page.
                        _pagingState.update {
                            it.copy(
                                items = status.data?.data ?: emptyList(),
                                isLoading = false,
                                currentPage = status.data?.currentPage ?: 1,
                                totalPages = status.data?.totalPages ?: 1
                            )
                        }
                    }

                    is ResponseStatus.Error -> {
                        // A first-load error only sets the screen error; the paging state is left
                        // untouched.
                        _uiState.update {
                            it.copy(
                                isUiLoading = false,
                                error = status.errorMessage
                            )
                        }
                    }
                }
            }
        }
    }

    fun loadNextPage() {
        viewModelScope.launch {
            // The page number comes from the current state before the request, so with currentPage
            // at 2 this call requests page 3.
            val nextPage = _pagingState.value.currentPage + 1
            _pagingState.update { it.copy(isLoading = true) }
            repository.getCategoryWiseLaws(categoryId = categoryId, page = nextPage)
                .collect { status ->
                    when (status) {
                        is ResponseStatus.Loading -> {
                            _pagingState.update { it.copy(isLoading = true) }
                        }

                        is ResponseStatus.Success -> {
                            val newItems = status.data?.data ?: emptyList()
                            // The new page is appended to the existing items and nextPage becomes
                            // current, so 10 loaded items plus 10 new ones give 20; totalPages
                            // keeps its first-load value.
                            _pagingState.update {
                                it.copy(
                                    items = it.items + newItems,
                                    isLoading = false,
                                    isError = false,
                                    errorMessage = null,
                                    currentPage = nextPage
                                )
                            }
                        }

                        is ResponseStatus.Error -> {
                            // A failed page keeps the loaded items and currentPage, so the next
                            // call asks for the same page number again.
                            _pagingState.update {
                                it.copy(
                                    isLoading = false,
                                    isError = true,
                                    errorMessage = status.errorMessage
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Clears only the screen-level error. The paging state's errorMessage and isError are left as
     * they are.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
