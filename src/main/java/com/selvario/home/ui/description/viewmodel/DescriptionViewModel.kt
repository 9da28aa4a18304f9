/*
 * Loads everything the package description screen shows for the package id taken from the
 * navigation route. Three requests run at the same time: purchase validation, the first
 * description (course plus top reviews) and the FAQ list. Their results go out as Compose State
 * values, and button, loading and error state go out through one CommonUiState flow. Each request
 * sets its own done flag on success or on error and then calls checkAllLoaded, which ends the
 * loading state only after all three flags are set. Errors are stored in uiState, where the screen
 * can clear them or set its own.
 */
package com.selvario.home.ui.description.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.Description
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.models.home.Course
import com.selvario.models.home.FaqListResponse
import com.selvario.models.home.TopReviews
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DescriptionViewModel(
    private val storeRepository: StoreRepository,
    private val contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Rebuilds the Description route from the saved navigation arguments; its packageId keys all
     * three requests.
     */
    private val route = savedStateHandle.toRoute<Description>()
    val packageId = route.packageId
    private val mutableUiState = MutableStateFlow(CommonUiState())
    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()
    private val mutableCourse = mutableStateOf<Course?>(null)
    val course: State<Course?>
        get() = mutableCourse
    private val mutableTopReviews = mutableStateOf<List<TopReviews>?>(null)
    val topReviews: State<List<TopReviews>?>
        get() = mutableTopReviews
    private val mutableFaqList = mutableStateOf<List<FaqListResponse>?>(null)
    val faqList: State<List<FaqListResponse>?>
        get() = mutableFaqList
    /**
     * Stays null until validation succeeds, and a validation error leaves it null, so null means
     * unknown rather than not purchased.
     */
    var purchased: MutableState<Boolean?> = mutableStateOf(null)
        private set
    /**
     * Done flags checked together by checkAllLoaded; loadAll resets them before each round of
     * requests.
     */
    private var firstDescriptionLoaded = false
    private var faqLoaded = false
    private var validated = false

    init {
        // Loading is switched on before the requests start, so the screen shows it from the first
        // frame until checkAllLoaded turns it off.
        mutableUiState.update { it.copy(isUiLoading = true) }
        loadAll()
    }

    // Leaves the loading state once all three requests have finished.
    private fun checkAllLoaded() {
        // All three flags are changed inside viewModelScope coroutines, which run on the main
        // dispatcher, so whichever request finishes last is the one that clears loading.
        if (firstDescriptionLoaded && faqLoaded && validated) {
            mutableUiState.update { it.copy(isUiLoading = false, isRefreshing = false) }
        }
    }

    private fun validatePackage() {
        viewModelScope.launch {
            storeRepository.validatePackage(packageId)
                .collect() { responseStatus ->
                    when (responseStatus) {
                        is ResponseStatus.Loading -> {
                            // While validating, the primary button shows a spinner but is not
                            // disabled.
                            mutableUiState.update {
                                it.copy(
                                    isPrimaryButtonLoading = true,
                                    isPrimaryButtonDisabled = false
                                )
                            }
                        }

                        is ResponseStatus.Success -> {
                            val validatePackageResponse = responseStatus.data?.data

                            // A null response or a null isPurchased counts as not purchased, which
                            // leaves the button enabled.
                            if (validatePackageResponse?.isPurchased == true) {
                                mutableUiState.update {
                                    it.copy(
                                        isPrimaryButtonLoading = false,
                                        isPrimaryButtonDisabled = true
                                    )
                                }
                                purchased.value = true
                            } else {
                                mutableUiState.update {
                                    it.copy(
                                        isPrimaryButtonLoading = false,
                                        isPrimaryButtonDisabled = false
                                    )
                                }
                                purchased.value = false
                            }
                            validated = true
                            checkAllLoaded()
                        }

                        is ResponseStatus.Error -> {
                            // A failed validation disables the button and does not touch
                            // purchased.
                            mutableUiState.update {
                                it.copy(
                                    isPrimaryButtonLoading = false,
                                    isPrimaryButtonDisabled =
                                        true, error = responseStatus.errorMessage
                                )
                            }
                            // An error still counts as finished, so a failed request cannot keep
                            // the screen loading forever.
                            validated = true
                            checkAllLoaded()
                        }
                    }
                }
        }
    }

    private fun getPackageFirstDescription() {
        viewModelScope.launch {
            storeRepository.getPackageFirstDescription(packageId)
                .collect() { responseStatus ->
                    when (responseStatus) {
                        is ResponseStatus.Loading -> {}

                        is ResponseStatus.Success -> {
                            val descriptions =
                                responseStatus.data?.data?.course
                            val feedbackList =
                                responseStatus.data?.data?.topReviews

                            // Only the first course is used; an empty or null list leaves course
                            // null.
                            if (!descriptions.isNullOrEmpty()) {
                                mutableCourse.value = descriptions[0]
                            }

                            // An empty review list is left as null, so the screen cannot tell "no
                            // reviews" from "not loaded".
                            if (!feedbackList.isNullOrEmpty()) {
                                mutableTopReviews.value = feedbackList
                            }
                            firstDescriptionLoaded = true
                            checkAllLoaded()
                        }

                        is ResponseStatus.Error -> {
                            // uiState holds one error, so this overwrites any message an earlier
                            // request left there.
                            mutableUiState.update { it.copy(error = responseStatus.errorMessage) }
                            firstDescriptionLoaded = true
                            checkAllLoaded()
                        }
                    }
                }
        }
    }

    private fun getPackageFAQ() {
        viewModelScope.launch {
            contentRepository.getFaqList(packageId)
                .collect() { responseStatus ->
                    when (responseStatus) {
                        is ResponseStatus.Loading -> {}

                        is ResponseStatus.Success -> {
                            val faqResponse = responseStatus.data?.data

                            // An empty FAQ list is not stored, which keeps faqList null just as if
                            // nothing had arrived.
                            if (!faqResponse.isNullOrEmpty()) {
                                mutableFaqList.value = faqResponse
                            }
                            faqLoaded = true
                            checkAllLoaded()
                        }

                        is ResponseStatus.Error -> {
                            mutableUiState.update { it.copy(error = responseStatus.errorMessage) }
                            faqLoaded = true
                            checkAllLoaded()
                        }
                    }
                }
        }
    }

    /**
     * Called by the screen once it has shown the error, so the same message is not shown again.
     */
    fun clearError() {
        mutableUiState.update { it.copy(error = null) }
    }


    /**
     * Lets the screen set an error together with the button state in one update, so no collector
     * sees one change without the other.
     */
    fun showError(error: String, isPrimaryButtonDisabled: Boolean) {
        mutableUiState.update {
            it.copy(
                isPrimaryButtonDisabled = isPrimaryButtonDisabled,
                error = error
            )
        }
    }

    /**
     * The flags must be reset before the requests launch, because any request can finish first and
     * call checkAllLoaded.
     */
    private fun loadAll() {
        firstDescriptionLoaded = false
        faqLoaded = false
        validated = false
        validatePackage()
        getPackageFirstDescription()
        getPackageFAQ()
    }
}
