package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Paged laws of one category; every field defaults to null.
 */
@Serializable
data class LawResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<CaseLawResponse>? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
