/*
 * Serializable request that needs all three fields: an integer type plus dial code and mobile
 * strings.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class NumberCheckRequest (
    val type: Int,
    val dialcode: String,
    val mobile: String
)
