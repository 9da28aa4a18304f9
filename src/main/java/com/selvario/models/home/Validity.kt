/*
 * Serializable holder of an optional integer and period string.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so absent keys decode as null.
 */
@Serializable
data class Validity(
    @SerialName("valid")
    val valid: Int? = null,
    @SerialName("period")
    val period: String? = null,
)
