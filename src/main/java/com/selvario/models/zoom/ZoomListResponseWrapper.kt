package com.selvario.models.zoom

import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.NoticeList
import kotlinx.serialization.Serializable

/**
 * Live meetings, live tests and live notices, as sent over the socket's fetchLiveMeetings event
 * and by api/zoom/live-meetings; every field defaults to null.
 */
@Serializable
data class ZoomListResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: List<ZoomListResponse>? = null,
    val liveTests: List<StudyTestResponse>? = null,
    val liveNotices: List<NoticeList>? = null
)
