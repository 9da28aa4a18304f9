package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/study/packages; every field defaults to null.
 */
@Serializable
data class StudyListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<StudyListResponse>? = null
)
