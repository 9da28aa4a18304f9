/*
 * Serializable wrapper holding an optional "topic" list, null when the field is missing.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class ChapterListResponseMiddle(
    val topic: List<ChapterListResponse>? = null
)
