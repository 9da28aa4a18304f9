package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/home/package/graph; every field defaults to null.
 */
@Serializable
data class HomeGraphResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<HomeGraphResponse>? = null
)
