package com.selvario.models.auth.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in session as PrefAction stores it: tokens and the student. Every field defaults to
 * null, so absent keys still decode.
 */
@Serializable
data class LoginResponse(
    val token: String? = null,
    val refreshToken: String? = null,
    val user: LoginUser? = null
)

/**
 * The student inside a login or registration answer.
 */
@Serializable
data class LoginUser(
    @SerialName("_id")
    val id: String? = null,
    val fullName: String? = null,
    val mobile: String? = null,
    val dialcode: String? = null,
    val prepareCourse: String? = null,
    val prepareSubcourse: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val email: String? = null,
    val dob: String? = null,
    val deviceToken: String? = null,
    val address: Addres? = null,
    val qualification: Qualification? = null,
    val affiliates: Affiliates? = null
)
