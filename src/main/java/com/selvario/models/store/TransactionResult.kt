/*
 * Holds one store transaction record that kotlinx.serialization decodes from JSON; every field is
 * nullable and defaults to null, so a payload missing any key still decodes.
 */
package com.selvario.models.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName pins the JSON key, so the snake_case valid_till key can sit beside the camelCase
 * keys. A property can be renamed safely only if its SerialName stays the same.
 */
@Serializable
data class TransactionResult(
    @SerialName("id")
    val id: String? = null,
    @SerialName("transactionId")
    val transactionId: String? = null,
    @SerialName("createdAt")
    val createdAt: String? = null,
    @SerialName("valid_till")
    val valid_till: String? = null,
    @SerialName("updatedAt")
    val updatedAt: String? = null,
    @SerialName("packageName")
    val packageName: String? = null,
    @SerialName("packageBanner")
    val packageBanner: String? = null,
    @SerialName("contentType")
    val contentType: String? = null,
    @SerialName("actualTransactionAmount")
    val actualTransactionAmount: Float? = null,
)
