/*
 * Holds a course id and page title as an immutable value that kotlinx.serialization can encode.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class CategoryFirst(
    val courseId: String,
    val pageTitle: String
)
