/*
 * Serializable pair of strings; subCoursesJson stays plain text in this class.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class NewCategoryFirst(
    val pageTitle: String,
    val subCoursesJson: String
)
