/*
 * Holds one suggested subject decoded by kotlinx.serialization; missing videos, notes, tests or
 * image keys default to null.
 */
package com.selvario.models.home

import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key _id fills id, and the three content lists are var so they can be replaced after
 * decoding.
 */
@Serializable
data class SuggestedSubject(
    @SerialName("_id")
    val id: String,
    val subjectName: String,
    var videos: List<VideosResponse>? = null,
    var notes: List<NotesResponse>? = null,
    var tests: List<StudyTestResponse>? = null,
    val image: String? = null
)
