/*
 * Holds one serializable subject record: its identifiers, image, status flags and list of topics.
 */
package com.selvario.models.description

import kotlinx.serialization.Serializable

/**
 * Because every property defaults to null, kotlinx.serialization can decode input that omits any
 * of these keys.
 */
@Serializable
data class Data(
    val _id: String? = null,
    val image: String? = null,
    val isDeleted: Boolean? = null,
    val status: Boolean? = null,
    val subCourseId: String? = null,
    val subjectName: String? = null,
    val topics: List<Topic>? = null,
)
