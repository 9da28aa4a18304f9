/*
 * Shows the eSewa web sheet after a navigate-up event. When invoked, it checks the current event
 * and the view model's payment type. For eSewa it raises the shared sheet flag and then calls
 * resetEvent.
 */
package com.midalio.home.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel

import kotlinx.coroutines.CoroutineScope

internal class NavigateUpEffect(
    private val viewModel: SelectPaymentViewModel,
    private val event: State<CommonNavigationEvent>,
    private val shouldShowEsewaWebSheet: MutableState<Boolean>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Any other event, or any payment type other than ESEWA, leaves both the sheet flag and
        // the event unchanged.
        if (event.value is CommonNavigationEvent.NavigateUp) {
            if (viewModel.paymentType == PaymentType.ESEWA) {
                shouldShowEsewaWebSheet.value = true
                viewModel.resetEvent()
            }
        }
    }

}
