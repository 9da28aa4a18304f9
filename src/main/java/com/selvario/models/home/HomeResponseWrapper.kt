package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/home; every field defaults to null.
 */
@Serializable
data class HomeResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: HomeResponse? = null
)
