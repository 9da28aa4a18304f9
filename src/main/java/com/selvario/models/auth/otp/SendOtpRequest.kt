/*
 * Serializable body for sending an OTP; property username1 is encoded and decoded under the
 * serialized name mobile.
 */
package com.selvario.models.auth.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendOtpRequest(
    val type: String,
    @SerialName("mobile")
    val username1: String,
    val dialcode: String
)
