/*
 * Envelope pairing a status code and message with affiliate records.
 */
package com.selvario.models.auth.signup

import kotlinx.serialization.Serializable

@Serializable
data class AffilitiesResponseWrapper(
    val statusCode: Int,
    val message: String,
    val data: List<AffilitiesResponse>
)
