/*
 * Serializable response envelope whose payload is streaming details; each field decodes to null
 * when omitted.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class YoutubeStreamingDetailsResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: YoutubeStreamingDetailsResponse? = null
)
