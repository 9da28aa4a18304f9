/*
 * Serializable sub-course whose id comes from "_id"; decoding fails without id or subCourseName,
 * while image and status default to null.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PackageSubCourseId(
    @SerialName("_id")
    val id: String,
    val subCourseName: String,
    val image: String? = null,
    val status: Boolean? = null
)
