package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * A missing tests key decodes to null, not an empty list.
 */
@Serializable
data class StudyTestResponseMiddle(
    val tests: List<StudyTestResponse>? = null
)
