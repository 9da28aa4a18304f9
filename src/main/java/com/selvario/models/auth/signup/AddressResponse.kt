/*
 * Holds one address entry decoded by kotlinx.serialization, reading the JSON key "_id" into id.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddressResponse(
    val manualAdd: String,
    val status: Boolean,
    @SerialName("_id") val id: String
)
