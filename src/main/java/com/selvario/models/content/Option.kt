/*
 * Holds one option's text and optional media, decoded from JSON by kotlinx.serialization, with the
 * "_id" key mapped to id.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any key still decodes; the mutable userSelectedId
 * and isSelected start empty and false.
 */
@Serializable
data class Option(
    val optionMedia: String? = null,
    val optionMediaType: String? = null,
    @SerialName("_id") val id: String? = null,
    val option: String?= null,
    var userSelectedId: String = "",

    var isSelected : Boolean = false
)
