/*
 * Holds the course, sub-course, subject and topic ids plus a page title as one serializable value.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class CategoryFourth(
    val courseId: String,
    val subCourseId: String,
    val subjectId: String,
    val topicId: String,
    val pageTitle: String
)
