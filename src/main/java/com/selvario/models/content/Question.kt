/*
 * Holds one question decoded with kotlinx.serialization, with "_id" and "__v" mapped to id and v;
 * every property has a default, so JSON keys that are absent still decode.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four trailing vars hold answering state that callers change, and as constructor properties
 * they also count in equals and hashCode.
 */
@Serializable
data class Question(
    val negativeMarks: Float? = null,
    val positiveMarks: Float? = null,
    val question: String? = null,
    val solution: String? = null,
    val solutionMedia: String? = null,
    val answer: String? = null,
    val media: String? = null,
    val mediaType: String? = null,
    val level: String? = null,
    @SerialName("_id")
    val id: String? = null,
    val testId: String? = null,
    val hint: String? = null,
    val options: List<Option>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    @SerialName("__v")
    val v: Int? = null,

    var userAnswer: String? = "",
    var selected: Boolean = false,
    var questionTime: Int = 0,
    var startTime: Int = 0
)
