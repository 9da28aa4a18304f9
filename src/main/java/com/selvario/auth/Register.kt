/*
 * Serializable holder for an optional phone number and OTP; both default to null.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
data class Register(
    val phoneNumber: String? = null,
    val otp: String? = null
)
