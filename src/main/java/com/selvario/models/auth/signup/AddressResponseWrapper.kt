/*
 * Decodes a response envelope with a status code, a message and a list of AddressResponse entries.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.Serializable

@Serializable
data class AddressResponseWrapper(
    val statusCode: Int,
    val message: String,
    val data: List<AddressResponse>
)
