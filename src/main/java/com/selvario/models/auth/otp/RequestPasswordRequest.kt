/*
 * Serializable body pairing a new password with nullable dialcode, mobile and otp.
 */
package com.selvario.models.auth.otp

import kotlinx.serialization.Serializable

@Serializable
data class RequestPasswordRequest(
    val dialcode: String?,
    val mobile: String?,
    val otp: String?,
    val password: String
)
