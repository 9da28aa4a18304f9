/*
 * Serializable model holding a course name with an optional package list and image.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only courseName is required; packages and image fall back to null when missing.
 */
@Serializable
data class SuggestedPackages(
    @SerialName("courseName")
    val courseName: String,
    @SerialName("packages")
    var packages: List<Course>? = null,
    @SerialName("image")
    val image: String? = null,
)
