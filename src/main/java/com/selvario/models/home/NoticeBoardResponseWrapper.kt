package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * Body of api/notice/board; every field defaults to null.
 */
@Serializable
data class NoticeBoardResponseWrapper(
    val statusCode: Int? = null,
    val message: String? = null,
    val data: NoticeBoardResponse? = null
)

/**
 * The notices and the notifications of one page.
 */
@Serializable
data class NoticeBoardResponse(
    val noticeList: List<NoticeList>? = null,
    val notification: List<Notification>? = null
)
