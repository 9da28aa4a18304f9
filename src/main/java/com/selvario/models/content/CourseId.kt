/*
 * Holds one course for kotlinx serialization; the id is read from the JSON key _id, and each field
 * defaults to null when absent.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CourseId(
    @SerialName("_id")
    val id: String? = null,
    val courseName: String? = null,
    val courseDescription: String? = null,
    val media: String? = null,
    val image: String? = null,
    val totalTopics: Int? = null
)
