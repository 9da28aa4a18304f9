/*
 * Holds two optional strings plus a flag defaulting to false; every field has a default.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
data class OTPVerify(
    val phoneNumber: String? = null,
    val code: String? = null,
    val isFromResetPassword: Boolean = false
)
