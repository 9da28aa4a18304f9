package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Paged test list; every field defaults to null.
 */
@Serializable
data class StudyTestResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<StudyTestResponse>? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
