package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * A missing subject key decodes to null, not an empty list.
 */
@Serializable
data class SubjectResponse(
    val subject: List<SuggestedSubject>? = null
)
