/*
 * Carries per-package content counts and total video duration decoded from serialized data.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key _id fills id; any count missing from the input stays null.
 */
@Serializable
data class PackageWiseData(
    @SerialName("_id")
    val id: String,
    val videoCount: Int? = null,
    val chapterNotesCount: Int? = null,
    val chapterWiseTestCount: Int? = null,
    val topicCount: Int? = null,
    val totalVideosDuration: String? = null
)
