/*
 * Holds one study question entry decoded from JSON, with every field nullable and defaulting to
 * null.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key _id fills id, and absent keys decode as null.
 */
@Serializable
data class StudyQuestionListResponse(
    @SerialName("_id") val id: String? = null,
    val question: Question? = null,
    val userAnswer: String? = null,
    val correctAnswer: String? = null,
    val skip: Boolean? = null,
    val bookmark: Boolean? = null,
    val timeTaken: String? = null
)
