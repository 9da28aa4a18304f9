/*
 * Holds three optional serializable strings, each defaulting to null, so no arguments are
 * required.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
data class ChangePassword(
    val dialCode: String? = null,
    val phoneNumber: String? = null,
    val otp: String? = null
)
