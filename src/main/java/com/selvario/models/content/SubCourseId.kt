/*
 * Serializable record holding a sub-course name, an identifier and a nested CourseId, each
 * nullable and defaulting to null.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubCourseId(
    val subCourseName: String? = null,
    @SerialName("_id")
    val id: String? = null,
    val courseId: CourseId? = null
)
