/*
 * Holds one chapter entry read through kotlinx.serialization, with content counts, status,
 * timestamps and a nested subject reference.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so missing keys still decode; JSON keys _id and __v map to id
 * and v, and discussion and mynotes stay mutable afterwards.
 */
@Serializable
data class ChapterListResponse(
    val topicName: String? = null,
    val image: String? = null,
    val video: Int? = null,
    val test: Int? = null,
    val notes: Int? = null,
    var discussion: Int? = null,
    var mynotes: Int? = null,
    val status: Boolean? = null,
    @SerialName("_id")
    val id: String? = null,
    val subjectId: SubjectId? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    @SerialName("__v")
    val v: Int? = null
)
