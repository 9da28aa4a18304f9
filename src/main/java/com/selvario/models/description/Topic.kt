/*
 * Holds one topic decoded from JSON, with its chapter tests, notes and videos, plus three mutable
 * flags that track whether each of those lists is collapsed.
 */
package com.selvario.models.description

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every decoded field defaults to null, so missing keys decode as null rather than failing; the
 * collapse flags default to false.
 */
@Serializable
data class Topic(
    @SerialName("_id")
    val _id: String? = null,
    @SerialName("chapterTest")
    val chapterTest: List<ChapterTest>? = null,
    @SerialName("isDeleted")
    val isDeleted: Boolean? = null,
    @SerialName("notes")
    val notes: List<Note>? = null,
    @SerialName("status")
    val status: Boolean? = null,
    @SerialName("topicName")
    val topicName: String? = null,
    @SerialName("videos")
    val videos: List<Video>? = null,
    var isVideoCollapsed: Boolean = false,
    var isNoteCollapsed: Boolean = false,
    var isChapterTestCollapsed: Boolean = false
)
