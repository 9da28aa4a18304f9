/*
 * Serializable response envelope holding a status code, a message and a Course list, each nullable
 * and defaulting to null.
 */
package com.selvario.models.store

import com.selvario.models.home.Course
import kotlinx.serialization.Serializable

@Serializable
data class PackageWithCourseIDListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<Course>? = null
)
