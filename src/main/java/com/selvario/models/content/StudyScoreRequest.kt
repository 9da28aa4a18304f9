/*
 * A kotlinx.serialization data class whose @SerialName keys pin the JSON field names, so renaming
 * a Kotlin property leaves the wire format unchanged.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires the first five keys; solution and topicId default to null, so JSON without
 * them still decodes.
 */
@Serializable
data class StudyScoreRequest(
    @SerialName("testId")
    val testId: String,
    @SerialName("test")
    val test: String,
    @SerialName("totalTimeTaken")
    val totalTimeTaken: Int,
    @SerialName("isCompleted")
    val isCompleted: Boolean,
    @SerialName("submitted")
    val submitted: Boolean,
    @SerialName("solution")
    val solution: List<Solution>? = null,
    @SerialName("topicId")
    val topicId: String? = null,
)
