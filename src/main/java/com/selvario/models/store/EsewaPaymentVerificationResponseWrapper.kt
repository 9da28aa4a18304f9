/*
 * Serializable reply with an optional status code and message, each null when absent.
 */
package com.selvario.models.store

import kotlinx.serialization.Serializable

@Serializable
data class EsewaPaymentVerificationResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
)
