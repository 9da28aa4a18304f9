/*
 * Describes a transaction response that kotlinx.serialization can encode and decode, with its
 * nested details held in an EsewaTransactionDetails object.
 */
package com.selvario.models.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so keys missing from the input decode to null
 * instead of failing; totalAmount is kept as a String, not a number.
 */
@Serializable
data class EsewaTransactionResponse(
    @SerialName("productId")
    val productId: String? = null,
    @SerialName("productName")
    val productName: String? = null,
    @SerialName("totalAmount")
    val totalAmount: String? = null,
    @SerialName("environment")
    val environment: String? = null,
    @SerialName("code")
    val code: String? = null,
    @SerialName("merchantName")
    val merchantName: String? = null,
    @SerialName("transactionDetails")
    val transactionDetails: EsewaTransactionDetails? = null
)
