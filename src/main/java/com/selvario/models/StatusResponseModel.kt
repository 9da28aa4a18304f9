/*
 * Serializable status reply with an optional status string and user, each null when missing.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponseModel(
    val status: String? = null,
    val user: UserResponseModel? = null
)
