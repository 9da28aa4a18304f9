/*
 * Serializable request body holding one optional email under the JSON key email.
 */
package com.selvario.models.auth.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailVerifyRequest(
    @SerialName("email")
    val email: String? = null
)
