/*
 * Serializable holder of a single string, testInformationData, with no parsing.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable
data class LiveChapterTest(
    val testInformationData: String,
)
