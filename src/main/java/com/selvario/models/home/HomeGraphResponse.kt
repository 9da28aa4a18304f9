/*
 * Models a JSON progress record read or written with kotlinx.serialization, pairing each completed
 * count with its total for videos, tests and chapter-wise tests.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing key decodes as null rather than failing, and counts
 * must be null-checked before computing ratios.
 */
@Serializable
data class HomeGraphResponse(
    @SerialName("packageId")
    val packageId: String? = null,
    @SerialName("videoPackage")
    val videoPackage: String? = null,
    @SerialName("watchedVideos")
    val watchedVideos: Int? = null,
    @SerialName("totalNoOfVideo")
    val totalNoOfVideo: Int? = null,
    @SerialName("testGiven")
    val testGiven: Int? = null,
    @SerialName("totalNoOfTests")
    val totalNoOfTests: Int? = null,
    @SerialName("chapterTestsGiven")
    val chapterTestsGiven: Int? = null,
    @SerialName("totalChapterWiseTests")
    val totalChapterWiseTests: Int? = null,
    @SerialName("subCourseName")
    val subCourseName: String? = null
)
