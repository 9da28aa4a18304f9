/*
 * Serializable subject record whose "_id" key maps to id; null defaults make every key optional.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubjectId(
    val subjectName: String? = null,
    @SerialName("_id")
    val id: String? = null,
    val subCourseId: SubCourseId? = null
)
