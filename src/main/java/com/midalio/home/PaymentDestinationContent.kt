/*
 * Shows the payment selection screen as a navigation destination and, once it reports a nullable
 * Boolean result, stores it under the "paymentResult" key on the entry below before leaving.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.payment.SelectPaymentScreen

internal class PaymentDestinationContent(
    private val controller: NavController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) = SelectPaymentScreen(
        onResult = { result -> setPaymentResult(result = result) }
    )

    // Hands the result back to the destination that opened the payment screen.
    private fun setPaymentResult(result: Boolean?) {
        // This must run before popBackStack, because the pop changes which entry counts as
        // previous; with no previous entry nothing is stored.
        controller.previousBackStackEntry?.savedStateHandle?.set("paymentResult", result)
        controller.popBackStack()
    }
}
