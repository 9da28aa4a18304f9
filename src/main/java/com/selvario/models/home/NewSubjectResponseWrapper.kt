package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Paged subjects with their content; every field defaults to null.
 */
@Serializable
data class NewSubjectResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<SuggestedSubject>? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
