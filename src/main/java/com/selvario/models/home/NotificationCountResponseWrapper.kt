package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/notice/notificatincount: data is the number of unread notifications.
 */
@Serializable
data class NotificationCountResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: Int? = null
)
