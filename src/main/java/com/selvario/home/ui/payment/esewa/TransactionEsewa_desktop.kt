package com.selvario.home.ui.payment.esewa

import androidx.compose.runtime.Composable

/**
 * The desktop actual renders nothing and never invokes onResult.
 */
@Composable
actual fun TransactionEsewa(
    amount: String,
    productId: String,
    isTestMode: Boolean,
    successUrl: String,
    failureUrl: String,
    secretKey: String,
    signedFieldNames: String,
    signature: String,
    onResult: (Boolean, String, String, String?) -> Unit
) {

}
