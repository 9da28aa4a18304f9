package com.selvario.models.store

import com.selvario.models.home.Course
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so responses missing any key still decode.
 */
@Serializable
data class PackageListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: PackageListResponse? = null
)

@Serializable
data class PackageListResponse(
    val courses: List<Course>? = null
)
