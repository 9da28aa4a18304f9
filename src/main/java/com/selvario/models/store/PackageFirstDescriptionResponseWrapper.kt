package com.selvario.models.store

import com.selvario.models.home.Course
import com.selvario.models.home.TopReviews
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so responses missing any key still decode.
 */
@Serializable
data class PackageFirstDescriptionResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: PackageFirstDescriptionResponse? = null
)

@Serializable
data class PackageFirstDescriptionResponse(
    val course: List<Course>? = null,
    val topReviews: List<TopReviews>? = null
)
