package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * One FAQ entry of a package; read destructured as (question, answer).
 */
@Serializable
data class FaqListResponse(
    val question: String? = null,
    val answer: String? = null
)
