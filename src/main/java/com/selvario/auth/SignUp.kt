/*
 * Serializable holder for an optional phone number that defaults to null when omitted.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable
data class SignUp(
    val phoneNumber: String? = null
)
