/*
 * Serializable value pairing course and sub-course ids with a page title.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class NewCategorySecond(
    val courseId: String,
    val subCourseId: String,
    val pageTitle: String
)
