/*
 * Holds one affiliate record decoded from JSON, mapping the keys _id and __v onto id and v.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AffilitiesResponse(
    val status: Boolean,
    @SerialName("_id") val id: String,
    val name: String,
    val affiliatesFor: String,
    val createdAt: String,
    val updatedAt: String,
    @SerialName("__v") val v: Int,
)
