/*
 * A serializable result pairing a success flag with a message.
 */
package com.selvario.models.home

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileUpdateResponse(
    val message: String,
    val success: Boolean
)
