/*
 * Holds a transaction's status, reference ID and date as plain strings for kotlinx.serialization.
 */
package com.selvario.models.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so decoding still succeeds when its key is missing.
 */
@Serializable
data class EsewaTransactionDetails(
    @SerialName("status")
    val status : String? = null,
    @SerialName("referenceId")
    val referenceId : String? = null,
    @SerialName("date")
    val date : String? = null
)
