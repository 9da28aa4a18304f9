/*
 * Serializable envelope around an optional LoginResponse; statusCode, message and code are
 * required when decoding.
 */
package com.selvario.models.auth.signup

import com.selvario.models.auth.login.LoginResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegResponseWrapper(
    val statusCode: Int,
    val message: String,
    @SerialName("Code") val code: Int,
    val data: LoginResponse ?= null
)
