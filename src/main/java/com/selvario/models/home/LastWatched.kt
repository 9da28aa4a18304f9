/*
 * Holds a serializable record tying a student to a video, with playback position, watch time and
 * status fields kept as strings or booleans.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent nullable fields decode as null, while a missing required field fails decoding; the "_id"
 * and "__v" keys map to id and v.
 */
@Serializable
data class LastWatched(
    val totalWatchTime: String? = null,
    val lastPlayedPosition: String? = null,
    val videoStatus: String? = null,
    val complete: Boolean? = null,
    val uniqueId: String? = null,
    val status: Boolean? = null,
    @SerialName("_id")
    val id: String,
    val videoId: String,
    val studentId: String,
    val createdAt: String,
    val updatedAt: String,
    @SerialName("__v")
    val v: Int
)
