/*
 * Serializable request body naming a video by its id, plus four nullable fields written under
 * short JSON keys.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoDetailsRequest(
    @SerialName("id") val videoId: String,
    @SerialName("p") val p: List<Long>?,
    @SerialName("q") val q: String?,
    @SerialName("r") val r: String?,
    @SerialName("plat") val plat: String?
)
