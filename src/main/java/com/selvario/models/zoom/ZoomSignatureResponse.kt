/*
 * Holds Zoom meeting details decoded from JSON, mapping the short keys mtId, mtpwd and openUrl
 * onto readable properties.
 */
package com.selvario.models.zoom

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a missing key decodes without error.
 */
@Serializable
data class ZoomSignatureResponse(
    @SerialName("mtId") val meetingId: String? = null,
    @SerialName("mtpwd") val meetingPassword: String? = null,
    val signature: String? = null,
    @SerialName("openUrl") val redirectUrl: String? = null
)
