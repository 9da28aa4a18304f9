package com.selvario.models.store

import kotlinx.serialization.Serializable

/**
 * One page of the user's transactions; every field defaults to null.
 */
@Serializable
data class TransactionResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<TransactionResult>? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
