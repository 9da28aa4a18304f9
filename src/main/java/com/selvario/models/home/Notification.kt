/*
 * Holds one notification for kotlinx.serialization; every field is nullable and defaults to null,
 * so JSON keys that are absent decode to null.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without SerialName use their Kotlin names as JSON keys, such as isRead.
 */
@Serializable
data class Notification(
    val isRead: Boolean? = null,

    @SerialName("_id")
    val id: String? = null,

    @SerialName("title")
    val notificationTitle: String? = null,

    @SerialName("body")
    val notificationBody: String? = null,

    val notificationLink: String? = null,

    @SerialName("firebase_msg_id")
    val firebaseMsgId: String? = null,

    val time: String? = null,
    val createdAt: String? = null,
    val notificationPDF: String? = null,
    val image: String? = null,
)
