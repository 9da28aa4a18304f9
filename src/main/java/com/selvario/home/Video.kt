/*
 * Serializable video record; the course, sub-course and subject IDs default to null when they are
 * absent during decoding.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class Video (
    val videoId : String,
    val videoDetails : String,
    val courseId : String? = null,
    val subCourseId : String? = null,
    val subjectId : String? = null
)
