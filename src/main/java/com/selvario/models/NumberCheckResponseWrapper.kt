/*
 * Models a serializable response whose three fields are nullable and default to null when absent.
 */
package com.selvario.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * code is read from and written to the key "Code", not "code".
 */
@Serializable
data class NumberCheckResponseWrapper(
    val statusCode: Int? = null,
    @SerialName(value = "Code")
    val code: Int? = null,
    val message: String? = null,
)
