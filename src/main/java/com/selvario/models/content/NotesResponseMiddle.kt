package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * A missing notes key decodes to null, not an empty list.
 */
@Serializable
data class NotesResponseMiddle(
    val notes: List<NotesResponse>? = null
)
