package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as null instead of failing.
 */
@Serializable
data class YoutubeStreamingPayload(
    @SerialName("s") val s: List<Long>? = null
)
