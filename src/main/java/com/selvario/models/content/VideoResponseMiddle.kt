/*
 * Wraps the videos decoded from a JSON object's "videos" key; when that key is absent, the list
 * stays null.
 */
package com.selvario.models.content

import com.selvario.models.home.VideosResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoResponseMiddle(
    @SerialName("videos") val videos: List<VideosResponse>? = null,
)
