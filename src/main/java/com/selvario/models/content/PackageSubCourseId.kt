/*
 * Maps a sub-course record from JSON, reading "_id" into id and "subCourseName" into subCourse.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id has no default, so decoding fails when "_id" is absent.
 */
@Serializable
data class PackageSubCourseId(
    @SerialName("_id") val id: String,
    @SerialName("subCourseName") val subCourse: String?,
    val image: String? = null
)
