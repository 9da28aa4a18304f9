/*
 * Serializable generic envelope with optional status code, message and typed payload; any missing
 * field decodes as null.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class ResponseWrapper<T>(
    val statusCode: Int? = null,
    val message: String? = null,
    val data:T? = null
)
