/*
 * Models a serializable response envelope with a status code, message, study question list and
 * count.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when any key is missing from the JSON.
 */
@Serializable
data class StudyQuestionListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    var data: List<StudyQuestionListResponse>? = null,
    val count: Int? = null
)
