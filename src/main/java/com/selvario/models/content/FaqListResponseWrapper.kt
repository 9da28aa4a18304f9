package com.selvario.models.content

import com.selvario.models.home.FaqListResponse
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so responses missing any key still decode.
 */
@Serializable
data class FaqListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<FaqListResponse>? = null
)
