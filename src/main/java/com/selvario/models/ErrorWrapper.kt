/*
 * Serializable error body whose status and message both default to null.
 */
package com.selvario.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorWrapper(
    @SerialName("stttt")
    val status: Int? = null,
    val message: String? = null
)
