/*
 * Serializable token pair whose two fields map to the JSON keys token and refreshToken.
 */
package com.selvario.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("token") val token: String,
    @SerialName("refreshToken") val refreshToken: String
)
