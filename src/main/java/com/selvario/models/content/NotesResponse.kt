/*
 * Holds one notes record decoded from JSON with kotlinx.serialization; every property has a
 * default, so keys missing from the JSON decode to those defaults instead of failing.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys _id and __v map to id and v, and the var properties can still be changed after
 * decoding.
 */
@Serializable
data class NotesResponse(
    val status: Boolean? = null,
    @SerialName("_id") val id: String? = null,
    val description: String? = null,
    val uploadedAt: String? = null,
    val notesName: String? = null,
    val course: String? = null,
    val subCourse: String? = null,
    val subject: String? = null,
    val topic: String? = null,
    val notes: String? = null,
    var isPaid: Boolean = false,
    var banner: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    @SerialName("__v") val v: Int? = null,
    var isDownloaded: Boolean? = null,
    var isShowNew: Boolean? = false,
    var isPurchased: Boolean = false
)
