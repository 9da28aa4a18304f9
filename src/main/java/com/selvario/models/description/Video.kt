/*
 * Holds a video's fields decoded by kotlinx.serialization, each kept as an optional string,
 * including duration values.
 */
package com.selvario.models.description

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is absent.
 */
@Serializable
data class Video(
    @SerialName("_id")
    val _id: String? = null,
    @SerialName("duration")
    val duration: String? = null,
    @SerialName("durationAllowed")
    val durationAllowed: String? = null,
    @SerialName("videoId")
    val videoId: String? = null,
    @SerialName("videoName")
    val videoName: String? = null
)
