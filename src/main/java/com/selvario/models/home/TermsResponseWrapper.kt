package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/cms; every field defaults to null.
 */
@Serializable
data class TermsResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: TermsResponse? = null
)
