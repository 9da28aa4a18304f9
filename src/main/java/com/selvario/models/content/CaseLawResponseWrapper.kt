package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Paged law categories, each with its laws; every field defaults to null.
 */
@Serializable
data class CaseLawResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<CaseLawMiddle>? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
