package com.selvario.models.store

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Answer of the eSewa initiation; callers only check that data is present.
 */
@Serializable
data class EsewaInitiateResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: JsonElement? = null
)
