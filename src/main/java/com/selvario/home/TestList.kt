/*
 * Serializable data holder pairing a course id with a course name; equality compares both strings.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class TestList(val courseId: String, val courseName: String)
