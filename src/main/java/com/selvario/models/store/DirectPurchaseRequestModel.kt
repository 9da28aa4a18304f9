/*
 * Holds optional string fields for kotlinx serialization, each defaulting to null so absent keys
 * still decode.
 */
package com.selvario.models.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The productId property is read and written under the JSON key packageId.
 */
@Serializable
data class DirectPurchaseRequestModel(
    val transactionId: String? = null,
    @SerialName("packageId") val productId: String? = null,
    val amount: String? = null,
    val date: String? = null,
    val clientId: String? = null
)
