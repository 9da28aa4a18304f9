/*
 * Wraps a serializable CourseId list, which is null when the course key is absent.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

@Serializable
data class CourseResponse(
    val course: List<CourseId>? = null
)
