package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so responses missing any key still decode.
 */
@Serializable
data class TestStatusResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: TestStatusResponse? = null
)
