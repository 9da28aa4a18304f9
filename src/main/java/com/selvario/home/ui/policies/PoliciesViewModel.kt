/*
 * Reads a numeric policy type from the navigation route, picks a screen title and a content key
 * for it, and starts fetching that content from the repository as soon as the view model is
 * created. Loading, error and success results from the repository flow are folded into a shared
 * CommonUiState flow. The fetched terms body is kept in a separate Compose state. The screen reads
 * title, uiState and getTerms, and calls clearError once it has shown an error.
 */
package com.selvario.home.ui.policies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.Policies
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.TermsResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PoliciesViewModel(
    private val repository: HomeRepository,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Decodes the route arguments stored in the SavedStateHandle into Policies.
     */
    private val policies = handle.toRoute<Policies>()
    private val policyType = policies.type
    val title: MutableState<String> = mutableStateOf("")

    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()


    private val terms = mutableStateOf<TermsResponse?>(null)
    val getTerms: State<TermsResponse?> get() = terms
    init {
        // Only types 1, 2 and 3 are handled; any other value leaves the title empty, sends no
        // request, and uiState keeps its initial value.
        if (policyType == 1) {
            title.value = "Privacy Policy"
            loadPolicy("privacyandpolicy")
        } else if (policyType == 2) {
            title.value = "Terms and Conditions"
            loadPolicy("termandcondition")
        } else if (policyType == 3) {
            title.value = "Contact Us"
            loadPolicy("contactus")
        }
    }


    private fun loadPolicy(policy :String) {
        viewModelScope.launch {
            // Collection runs inside viewModelScope, so it handles every emission until the flow
            // completes or the view model is cleared.
            repository.getCms(policy).collect { response ->
                when (response) {
                    is ResponseStatus.Loading -> {
                        mutableUiState.update { it.copy(isUiLoading = true) }
                    }
                    is ResponseStatus.Error -> {
                        mutableUiState.update { it.copy(isUiLoading = false, error = response.errorMessage) }
                    }
                    is ResponseStatus.Success -> {
                        // Loading is cleared before the null check, so a Success with null data
                        // ends loading but leaves terms as they were.
                        mutableUiState.update { it.copy(isUiLoading = false) }
                        val wrapper = response.data
                        wrapper?.let {
                            terms.value = it.data;
                        }
                    }
                }
            }
        }
    }


    fun clearError() {
        // Resets only the error, leaving isUiLoading unchanged.
        mutableUiState.update { it.copy(error = null) }
    }
}
