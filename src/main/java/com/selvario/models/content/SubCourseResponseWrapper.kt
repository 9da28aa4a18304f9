/*
 * Serializable response envelope holding a status code, message and sub-course list; null defaults
 * let missing keys decode.
 */
package com.selvario.models.content

import com.selvario.models.home.SubCourseId
import kotlinx.serialization.Serializable

@Serializable
data class SubCourseResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<SubCourseId>? = null
)
