/*
 * Holds a course id, sub-course id and page title as a kotlinx-serializable value, compared field
 * by field.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class CategorySecond(val courseId: String,val subCourseId: String, val pageTitle: String) {
}
