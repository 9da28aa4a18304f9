/*
 * Login reply envelope whose fields default to null; the JSON key "Code" fills code, apart from
 * statusCode.
 */
package com.selvario.models.auth.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponseWrapper(
    val statusCode: Int? = null,
    @SerialName("Code") val code: Int? = null,
    val message: String? = null,
    val data: LoginResponse? = null
)
