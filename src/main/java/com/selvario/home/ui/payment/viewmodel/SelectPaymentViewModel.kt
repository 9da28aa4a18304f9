/*
 * Runs the payment-selection screen for one package, using the route arguments read from the saved
 * state. selectEsewa validates the package through the repository, and if it is not yet bought,
 * initiateNewEsewaPaymentSystem makes a fresh client transaction id and starts initiation, which
 * emits NavigateUp when it succeeds. verifyEsewaPayment and directPurchase send that same
 * transactionId, so they must follow an initiation or they send an empty id. Results are shared
 * through uiStateFlow, the Compose states paymentSuccess and isLoading, the plain flag ready, and
 * navigationFlow.
 */
package com.selvario.home.ui.payment.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.Util
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.SelectPayment
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.models.store.DirectPurchaseRequestModel
import com.selvario.models.store.EeswaInitiateRequestModel
import com.selvario.models.store.EsewaPaymentVerificationRequestModel
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlin.random.Random

class SelectPaymentViewModel(
    private val repository: StoreRepository,
    handle: SavedStateHandle
) : ViewModel() {
    /**
     * Decodes the typed SelectPayment route from the SavedStateHandle, so every route-derived
     * property below is fixed for the life of this ViewModel.
     */
    private val selectPayment: SelectPayment = handle.toRoute<SelectPayment>()

    /**
     * The public properties copy route fields whose names differ, such as packageCode taken from
     * description, so use the route field names when tracing values.
     */
    val productId = selectPayment.idBuy
    val productName = selectPayment.product
    val packageCode = selectPayment.description
    val hasDiscount = selectPayment.shouldReturnToActivityResult
    // a zero price is replaced by "1.0"
    val amount =
        if (selectPayment.tempPrice.toDouble()
                .equals(0.0)
        ) "1.0" else selectPayment.tempPrice
    private val merchantCode = selectPayment.validity
    private val successUrl = selectPayment.period

    /**
     * Stays null until validation or initiation reports: true when the package is already
     * purchased, false when it is not or when initiation fails.
     */
    val paymentSuccess = mutableStateOf<Boolean?>(null)

    /**
     * Set only by selectEsewa, before validation starts.
     */
    var paymentType: PaymentType? = null
        private set

    /**
     * Set to true when verification or direct purchase succeeds and false when it fails; the
     * loading spinner itself is tracked by isVerificationLoading in uiState.
     */
    val isLoading = mutableStateOf(false)
    /**
     * Becomes false while verification or direct purchase is loading or has failed, and true again
     * after a success.
     */
    var ready = true

    /**
     * Holds the jobs started through launchSafe so onCleared can cancel them; coroutines launched
     * directly on viewModelScope are not added.
     */
    private val jobs = mutableListOf<Job>()

    private val uiStateFlow =
        MutableStateFlow(
            CommonUiState()
        )
    val uiState: StateFlow<CommonUiState> = uiStateFlow.asStateFlow()

    private fun launchSafe(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val job = viewModelScope.launch {
            block()
        }

        jobs.add(job)

        // The handler runs when the job ends for any reason, including cancellation; if the job
        // has already finished, it runs at once on registration, and because it is registered
        // after add, the entry is still removed.
        job.invokeOnCompletion {
            jobs.remove(job)
        }

        return job
    }


    private fun validatePackage() {
        launchSafe {
            try {
                repository.validatePackage(productId)
                    .collect { result ->
                        if (!viewModelScope.coroutineContext.isActive) return@collect
                        when (result) {
                            is ResponseStatus.Loading -> {
                                uiStateFlow.update {
                                    it.copy(isPrimaryButtonLoading = true)
                                }
                            }

                            is ResponseStatus.Success -> {
                                // This counts as purchased only if both nested data levels are
                                // present and the flag is true; any null means not purchased.
                                val isPurchased = result.data?.data?.isPurchased == true
                                if (isPurchased) {
                                    uiStateFlow.update {
                                        it.copy(isPrimaryButtonLoading = false, error = "Package already purchased.")
                                    }
                                    paymentSuccess.value = true
                                } else {
                                    uiStateFlow.update {
                                        it.copy(isPrimaryButtonLoading = false)
                                    }
                                    paymentSuccess.value = false
                                    // Starts initiation as a separate tracked job while this
                                    // validation collector keeps running.
                                    initiateNewEsewaPaymentSystem()
                                }
                            }

                            is ResponseStatus.Error -> {
                                // An error only clears the button spinner, so paymentSuccess keeps
                                // its previous value.
                                uiStateFlow.update {
                                    it.copy(isPrimaryButtonLoading = false)
                                }
                            }
                        }
                    }
            } catch (_: Exception) {
                // failures while collecting are ignored
            }
        }
    }

    /**
     * Entry point for the payment choice. The type is recorded first, then validation decides
     * whether initiation runs.
     */
    fun selectEsewa() {
        paymentType = PaymentType.ESEWA
        validatePackage()
    }

    /**
     * Empty until initiateNewEsewaPaymentSystem runs, and replaced on each call.
     */
    var transactionId = ""
        private set

    fun initiateNewEsewaPaymentSystem() {
        // Random.nextInt(26) yields 0 to 25, so adding 65 gives a character from 'A' (0) to 'Z'
        // (25).
        val first = (Random.nextInt(26) + 65).toChar()
        val second = (Random.nextInt(26) + 65).toChar()
        // The id is the current epoch milliseconds followed by two random letters. For example, a
        // millisecond count of 1234 with draws 0 and 25 gives "1234AZ".
        transactionId = Clock.System.now().toEpochMilliseconds().toString()+first+second
        val requestModel = EeswaInitiateRequestModel(
            packageId = productId,
            packagePrice = Util.parseAmount(amount),
            clientId = transactionId
        )
        launchSafe {
            try {
                repository.initiateKhaltiPayment(requestModel)
                    .collect { result ->
                        if (!viewModelScope.coroutineContext.isActive) return@collect
                        when (result) {
                            is ResponseStatus.Loading -> {
                                uiStateFlow.update {
                                    it.copy(isPrimaryButtonLoading = true,)
                                }
                            }

                            is ResponseStatus.Success -> {
                                uiStateFlow.update {
                                    it.copy(isPrimaryButtonLoading = false)
                                }
                                // Navigation happens only when the response has data; a success
                                // with null data just stops the spinner.
                                if(result.data!=null){
                                    // With no replay and no buffer, this emit waits until active
                                    // collectors receive the event, and it is lost if nothing is
                                    // collecting.
                                    navigationFlow.emit(CommonNavigationEvent.NavigateUp)
                                }
                            }

                            is ResponseStatus.Error -> {
                                uiStateFlow.update {
                                    it.copy(isPrimaryButtonLoading = false)
                                }
                                // Marks the payment as failed so the screen can react to
                                // initiation errors.
                                paymentSuccess.value = false
                            }
                        }
                    }
            } catch (_: Exception) {
                // failures while collecting are ignored
            }
        }
    }

    /**
     * The amount used here is the argument passed in, not the route-derived amount property, and
     * the request pairs it with the stored transactionId.
     */
    fun verifyEsewaPayment(amount: String, refId: String, productCode: String) {
        val request = EsewaPaymentVerificationRequestModel(
            amount = amount,
            clientId = transactionId,
            referenceId = refId,
            productId = productId
        )
        // Launched directly on viewModelScope, so it is not in jobs, though it is still cancelled
        // when the scope is cleared.
        viewModelScope.launch {
            repository.paymentVerificationEsewa(request).collect { status ->
                when (status) {
                    is ResponseStatus.Success -> {
                        ready = true
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = false)
                        }
                        isLoading.value = true
                    }

                    is ResponseStatus.Error -> {
                        ready = false
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = false)
                        }
                        isLoading.value = false
                    }

                    is ResponseStatus.Loading -> {
                        ready = false
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = true)
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends amount, the stored transactionId and productId, then applies the same ready, isLoading
     * and isVerificationLoading changes as verifyEsewaPayment.
     */
    fun directPurchase(
        amount: String,
        refId: String,
        productCode: String
    ) {
        val request = DirectPurchaseRequestModel(
            amount = amount,
            transactionId = transactionId,
            productId = productId
        )
        viewModelScope.launch {
            repository.directPurchase(request).collect { status ->
                when (status) {
                    is ResponseStatus.Success -> {
                        ready = true
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = false)
                        }
                        isLoading.value = true
                    }

                    is ResponseStatus.Error -> {
                        ready = false
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = false)
                        }
                        isLoading.value = false
                    }

                    is ResponseStatus.Loading -> {
                        ready = false
                        uiStateFlow.update {
                            it.copy(isVerificationLoading = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the error field, so the spinner flags are left as they are.
     */
    fun resetUiState() {
        uiStateFlow.update { it.copy(error = null) }
    }

    /**
     * Cancels the jobs that launchSafe still tracks, then empties the list.
     */
    override fun onCleared() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun setErrorMessage(message: String) {
        uiStateFlow.update { it.copy( error = message) }
    }

    /**
     * The type is nullable so that resetEvent can emit null to mark the last event as consumed.
     */
    private val navigationFlow =
        MutableSharedFlow<CommonNavigationEvent?>()
    val navigationEvents: SharedFlow<CommonNavigationEvent?> = navigationFlow.asSharedFlow()

    /**
     * Runs in a new coroutine because emit suspends until collectors receive the null.
     */
    fun resetEvent() {
        viewModelScope.launch {
            navigationFlow.emit(null)
        }
    }

}
