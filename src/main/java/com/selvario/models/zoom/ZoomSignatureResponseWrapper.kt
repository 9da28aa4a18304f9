/*
 * Adds a status code and message around the meeting payload read from key data; missing fields
 * decode as null.
 */
package com.selvario.models.zoom

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZoomSignatureResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    @SerialName("data") val data: ZoomSignatureResponse? = null
)
