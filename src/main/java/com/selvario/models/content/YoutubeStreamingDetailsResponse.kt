/*
 * Carries a serializable response record made of nullable identifier, path, key, timestamp and
 * title strings plus a nested payload object.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when any field is absent, and the JSON key
 * "_id" fills id.
 */
@Serializable
data class YoutubeStreamingDetailsResponse(
    @SerialName("_id") val id: String? = null,
    val createdAt: String? = null,
    val encryptedFolderPath: String? = null,
    val folderId: String? = null,
    val key: String? = null,
    val keyFilePath: String? = null,
    val keyId: String? = null,
    val mainFolderPath: String? = null,
    val masterFilePath: String? = null,
    val rootPath: String? = null,
    val updatedAt: String? = null,
    val apiUrl: String? = null,
    val videoTitle: String? = null,

    val payload: YoutubeStreamingPayload? = null
)
