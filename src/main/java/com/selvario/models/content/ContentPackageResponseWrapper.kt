package com.selvario.models.content

import kotlinx.serialization.Serializable

/**
 * Packages that contain an item; every field defaults to null.
 */
@Serializable
data class ContentPackageResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<ContentPackageResponse>? = null
)
