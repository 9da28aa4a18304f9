package com.selvario.models

import kotlinx.serialization.Serializable

/**
 * The user in the status check's answer; the app reads only its id.
 */
@Serializable
data class UserResponseModel(
    val _id: String? = null
)
