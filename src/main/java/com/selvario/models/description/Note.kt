/*
 * Serializable type with an id, description, paid flag and name, each nullable and defaulting to
 * null.
 */
package com.selvario.models.description

import kotlinx.serialization.Serializable

@Serializable
data class Note(
    val _id: String? = null,
    val description: String? = null,
    val isPaid: Boolean? = null,
    val notesName: String? = null
)
