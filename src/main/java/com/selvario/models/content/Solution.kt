/*
 * Serializable record of one question, holding the user's answer beside the correct one, plus time
 * taken.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class Solution(
    val question: String,
    var userAnswer: String? = "",
    val correctAnswer: String,
    var skip: Boolean = true,
    val bookmark: Boolean? = null,
    val timeTaken: Int,
)
