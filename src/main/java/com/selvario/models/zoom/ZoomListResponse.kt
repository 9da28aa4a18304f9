/*
 * Describes one meeting entry decoded from JSON with kotlinx.serialization, pairing meeting
 * credentials and schedule with its instructors and faculty.
 */
package com.selvario.models.zoom

import com.selvario.models.home.Instructor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps JSON keys such as shouldAllowStudents onto isLive; every property defaults to
 * null, so absent keys decode as null.
 */
@Serializable
data class ZoomListResponse(
    @SerialName("mtId") val meetingId: String? = null,
    @SerialName("mtpwd") val meetingPassword: String? = null,
    val topic: String? = null,
    @SerialName("shouldAllowStudents") val isLive: Boolean? = null,
    val instructors: List<Instructor>? = null,
    val startTime: String? = null,
    val faculty: Faculty? = null,
)
