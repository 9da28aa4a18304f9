package com.selvario.home.ui.payment.esewa

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Stands in for the eSewa payment SDK, a billing service that is not rebuilt on desktop: it takes
 * no payment and answers unpaid through onComplete. Only a test's own call may set
 * [EsewaBillingStandIn.testPayment] to make it answer paid.
 */
@Composable
fun TransactionEsewa(
    productsSecretKey: String,
    merchantSecretKey: String,
    isProductionMode: Boolean,
    amount: String,
    transactionId: String,
    productCode: String,
    productName: String,
    thankTitle: String,
    onComplete: (Boolean, String, String?, String?) -> Unit
) {
    LaunchedEffect(transactionId) {
        // A paid answer carries the payment's reference id as the message.
        val referenceId = EsewaBillingStandIn.testPayment?.invoke(productCode, amount, transactionId)
        if (referenceId != null) onComplete(true, referenceId, amount, transactionId)
        else onComplete(false, "eSewa payment is not available on desktop.", amount, transactionId)
    }
}

/**
 * Test hook of the billing stand-in; null (the default) means every payment stays unpaid.
 */
object EsewaBillingStandIn {
    /** Set by a test only: (productCode, amount, transactionId) to the reference id of a payment, or null. */
    @Volatile
    var testPayment: ((String, String, String) -> String?)? = null
}
