/*
 * Holds one video record decoded with kotlinx.serialization, combining the video's catalog details
 * (course, topic, instructor, modules) with the viewer's own state, such as watch time, last
 * playback position, purchase and view-limit flags.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that leaves out a key still decodes. The server keys "_id"
 * and "__v" are mapped to id and v. The var fields, including time, isPurchased and lastWatched,
 * can be changed after decoding. Module, LastWatched and Viewed must also be serializable types
 * for this class to compile.
 */
@Serializable
data class VideosResponse(

    val videoId: String? = null,
    val video: String? = null,
    val instructorImage: String? = null,
    val description: String? = null,
    var time: String = "",

    val thumbnail: String? = null,
    val uploadedAt: String? = null,
    val status: Boolean? = null,

    val isPaid: Boolean? = null,

    @SerialName("_id") val id: String? = null,
    val duration: String? = null,
    var durationAllowed: String? = null,
    val course: String? = null,
    val subCourse: String? = null,
    val subject: String? = null,
    val topic: String? = null,

    val instructor: String? = null,

    val videoName: String? = null,
    val modules: List<Module>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val note: String? = null,
    @SerialName("__v") val v: Int? = null,
    val downloads: Boolean? = null,
    var totalWatchTime: String?=null,

    val lastPlayedPosition: String? = null,
    val topicCount: Int? = null,
    var lastWatched: LastWatched? = null,
    var isShowNew: Boolean? = false,

    var isPurchased: Boolean=false,
    var viewlimitexpire: Boolean? = null,

    val viewedVideo: Viewed? = null,

    )
