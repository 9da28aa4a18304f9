/*
 * Shows a payment method picker and runs an eSewa payment from selection, through a web
 * transaction, to validation. SelectPaymentScreen collects the view model's UI state and
 * navigation events. A NavigateUp event while the payment type is ESEWA sets showWeb, which mounts
 * TransactionEsewa. Its onComplete either starts verification, or directPurchase for one product
 * id, and opens the validating dialog, or it opens a failure dialog with the returned message. The
 * private helpers turn back presses and dialog confirmation into onResult calls: null when leaving
 * by back, and false or true after validation depending on hasDiscount.
 */
package com.midalio.home.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.esewa_logo
import norderio.videoplayer.model.Platform
import norderio.videoplayer.util.currentPlatform
import com.midalio.home.payment.component.PaymentItem
import com.midalio.home.payment.component.StatusDialog
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.triggerer.Trigger
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.constant.NetworkConstant
import com.selvario.constant.ReleaseMode
import com.selvario.constant.ReleaseState
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.home.ui.payment.esewa.TransactionEsewa
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * onResult receives null when the user leaves by back, and false or true once the validating
 * dialog is confirmed. The four remembered flags keep local UI state across recompositions and are
 * lost when the screen leaves composition.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SelectPaymentScreen(
    viewModel: SelectPaymentViewModel = koinViewModel(),
    onResult: (Boolean?) -> Unit = { _ -> },
) {
    val commonState by viewModel.uiState.collectAsStateWithLifecycle()
    // With initialValue null, the effect below sees no event until the flow emits one.
    val navigationEvent by viewModel.navigationEvents.collectAsStateWithLifecycle(initialValue = null)
    var showWeb by remember { mutableStateOf(false) }
    var statusMessage by remember { mutableStateOf("") }
    var validating by remember { mutableStateOf(false) }
    var statusDialogVisible by remember { mutableStateOf(false) }

    // The error is toasted and resetUiState is called in the same composition pass that reads it.
    commonState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }

    // The effect is keyed on the event, so it restarts whenever a new event arrives, and a null
    // event does nothing. It acts only on NavigateUp while the payment type is ESEWA: the event is
    // reset first, then showWeb opens the transaction flow below.
    LaunchedEffect(navigationEvent) {
        navigationEvent?.let {
            when (it) {
                is CommonNavigationEvent.NavigateUp -> {
                    when (viewModel.paymentType) {
                        PaymentType.ESEWA -> {
                            viewModel.resetEvent()
                            showWeb = true
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }

    // The handler is always enabled, so system back never pops the screen directly; onPayClicked
    // decides whether to report a result or refuse.
    BackHandler(enabled = true) {
        onPayClicked(viewModel, onResult)
    }

    // The title bar's back button uses onProceedClicked, which reports null without checking
    // ready, unlike the system back path.
    STitleBar(
        title = "Select Payment Method",
        onBackClick = { onProceedClicked(viewModel, onResult) },
        content = {
            Spacer(modifier = Modifier.padding(top = 24.dp))
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors().copy(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer
                ),
            ) {
                Column {
                    // On iOS, for that one product id, a single item shows "Buy now at just $"
                    // plus the amount, with packageCode as its image. For every other id the eSewa
                    // item below is shown on all platforms. For that id on other platforms, no
                    // item is shown.
                    if (currentPlatform() == Platform.Ios) {
                        if (viewModel.productId == "6a128b30070d58200a9b72c7") {
                            PaymentItem(
                                title = if (viewModel.productId != "6a128b30070d58200a9b72c7") "eSewa"
                                else "Buy now at just $" + viewModel.amount,
                                icon = if (viewModel.productId != "6a128b30070d58200a9b72c7")
                                    painterResource(Res.drawable.esewa_logo) else null,
                                imageUrl = if (viewModel.productId != "6a128b30070d58200a9b72c7") null else viewModel.packageCode,
                                isLoading = commonState.isPrimaryButtonLoading
                            ) {
                                viewModel.selectEsewa()
                            }
                        }
                    }
                    if (viewModel.productId != "6a128b30070d58200a9b72c7") {
                        PaymentItem(
                            title = "eSewa",
                            icon = painterResource(Res.drawable.esewa_logo),
                            isLoading = commonState.isPrimaryButtonLoading
                        ) {
                            viewModel.selectEsewa()
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))
        }
    )
    // TransactionEsewa stays composed only while showWeb is true. onComplete clears the flag on
    // both outcomes, so each opening yields one result. Production mode follows
    // ReleaseMode.releaseState.
    if (showWeb) {

        TransactionEsewa(
            productsSecretKey = NetworkConstant.keyPrimary,
            merchantSecretKey = NetworkConstant.keySecondary,
            isProductionMode = ReleaseMode.releaseState == ReleaseState.PRODUCTION,
            amount = viewModel.amount,
            transactionId = viewModel.transactionId,
            productCode = viewModel.productId,
            productName = viewModel.productName,
            thankTitle = "",
            onComplete = { success, message, amount, transactionId ->
                if (success) {
                    // That same product id goes through directPurchase, and all others through
                    // eSewa verification. On success, amount and transactionId must be non-null,
                    // or the `!!` throws. On success the message carries the payment reference.
                    if (viewModel.productId == "6a128b30070d58200a9b72c7") viewModel.directPurchase(
                        amount = amount!!,
                        refId = message,
                        productCode = transactionId!!
                    )
                    else viewModel.verifyEsewaPayment(amount = amount!!, refId = message, productCode = transactionId!!)
                    // This opens the validating dialog below, whose loading flags follow the view
                    // model while verification runs.
                    validating = true
                } else {
                    // The failure text is kept for the StatusDialog below.
                    statusMessage = message
                    statusDialogVisible = true
                }
                showWeb = false
            }
        )
    }

    if (statusDialogVisible) {
        StatusDialog(
            message = statusMessage,
            proceedLoading = false,
            isLoading = false,
        ) {
            // Dismissing only hides the dialog; no result is reported.
            statusDialogVisible = false
        }
    }

    // The message depends on the product id. isLoading is read from viewModel.isLoading.value
    // during composition.
    if (validating) {
        StatusDialog(
            message = if (viewModel.productId != "6a128b30070d58200a9b72c7") "Payment Validating via E-Sewa..."
            else "Validating your purchase...",
            proceedLoading = commonState.isVerificationLoading,
            isLoading = viewModel.isLoading.value,
        ) {
            // The trailing lambda receives the false that onStatusDialogConfirm passes to
            // setValidating, so confirming closes this dialog after onResult has already been
            // called.
            onStatusDialogConfirm(viewModel, onResult, it) {
                validating = it
            }
        }
    }
}

/**
 * Back is allowed only once viewModel.ready is true, and it then reports null. Until then, an
 * error message is set on the view model instead.
 */
private fun onPayClicked(
    viewModel: SelectPaymentViewModel,
    onResult: (Boolean?) -> Unit
) {
    if (viewModel.ready) {
        if (viewModel.hasDiscount)
            onResult(null)
        else onResult(null)
    } else viewModel.setErrorMessage("Please wait, payment is processing")
}

/**
 * Reports null in both branches and does not check ready.
 */
private fun onProceedClicked(
    viewModel: SelectPaymentViewModel,
    onResult: (Boolean?) -> Unit
) {
    if (viewModel.hasDiscount)
        onResult(null)
    else onResult(null)
}

/**
 * With no discount the caller gets false. Otherwise six Trigger flags are set to true before
 * onResult(true). setValidating(false) runs last in both branches, after onResult.
 */
private fun onStatusDialogConfirm(
    viewModel: SelectPaymentViewModel,
    onResult: (Boolean?) -> Unit,
    it: Boolean,
    setValidating: (Boolean) -> Unit
) {
    if (!viewModel.hasDiscount)
        onResult(false)
    else {
        Trigger.secondTrigger.value = true
        Trigger.thirdTrigger.value = true
        Trigger.firstTrigger.value = true
        Trigger.fifthTrigger.value = true
        Trigger.sixthTrigger.value = true
        Trigger.seventhTrigger.value = true
        onResult(true)
    }
    setValidating(false)
}
