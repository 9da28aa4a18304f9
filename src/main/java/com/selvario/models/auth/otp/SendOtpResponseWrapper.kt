package com.selvario.models.auth.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of the OTP request; every field defaults to null.
 */
@Serializable
data class SendOtpResponseWrapper(
    val statusCode: Int? = null,
    @SerialName("Code") val code: Int? = null,
    val message: String? = null
)
