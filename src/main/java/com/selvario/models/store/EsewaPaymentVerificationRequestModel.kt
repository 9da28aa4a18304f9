/*
 * Serializable data holding five nullable strings, each defaulting to null so any may be omitted.
 */
package com.selvario.models.store

import kotlinx.serialization.Serializable

@Serializable
data class EsewaPaymentVerificationRequestModel(
    val referenceId: String? = null,
    val productId: String? = null,
    val amount: String? = null,
    val date: String? = null,
    val clientId: String? = null,
)
