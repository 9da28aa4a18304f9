package com.selvario.models.description

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A chapter test listed under a topic of the package description.
 */
@Serializable
data class ChapterTest(
    @SerialName("_id")
    val _id: String? = null
)
