/*
 * Serializable reply whose status code and message both default to null when absent from the
 * input.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationCountResetResponse (
    val statusCode: Int? = null,
    val message: String? = null
)
