/*
 * Serializable holder of an optional Data list, message and status code, all defaulting to null.
 */
package com.selvario.models.description

import kotlinx.serialization.Serializable

@Serializable
data class DescriptionResponseWrapper(
    val data: List<Data>? = null,
    val message: String? = null,
    val statusCode: Int? = null,
)
