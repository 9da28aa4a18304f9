/*
 * Holds one sub-course record decoded from JSON with kotlinx.serialization, carrying its name,
 * parent course id and content counts.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, subCourseName or courseId is absent; other missing keys fall back to their
 * defaults, so counts become 0 and the rest null.
 */
@Serializable
data class SubCourseId(

    @SerialName("_id")
    val id: String,

    val subCourseName: String,

    val isShowNew: Boolean? = null,
    val videos: Int? = 0,
    val subjects: Int? = 0,
    val tests: Int? = 0,
    val notes: Int? = 0,

    val image: String? = null,
    val status: Boolean? = null,

    val courseId: String,

    val createdAt: String? = null,
    val updatedAt: String? = null,

    @SerialName("__v")
    val v: Int? = null
)
