/*
 * Holds a login request as a serializable payload; only the dial code is required, and every other
 * field defaults to null when omitted.
 */
package com.selvario.models.auth.login

import com.selvario.models.auth.signup.LoginDeviceDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here requires mobile, otp or password, so a request with only a dialcode still
 * constructs and serializes.
 */
@Serializable
data class LoginRequest(
    @SerialName("dialcode")
    val dialcode: String,
    @SerialName("mobile")
    val mobile: String? = null,
    @SerialName("otp")
    val otp: String? = null,
    @SerialName("password")
    val password: String? = null,
    @SerialName("deviceToken")
    val deviceToken: String? = null,
    @SerialName("loginDevice")
    val loginDevice: String? = null,
    @SerialName("deviceDetails")
    val deviceDetails: LoginDeviceDetails? = null

)
