/*
 * Defines the home payload decoded with kotlinx.serialization, collecting resumable and suggested
 * content, meetings, live tests, notices, reviews, quotes and category packages into one model.
 */
package com.selvario.models.home

import com.selvario.models.content.CaseLawResponse
import com.selvario.models.content.CourseId
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.zoom.ZoomListResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to null, or to false for
 * shouldShowDialog, instead of failing. The JSON key quoteOfTheDay fills quoteOfData.
 */
@Serializable
data class HomeResponse(
    val continueWatching: VideosResponse? = null,
    val suggestedCourses: List<Course>? = null,
    val suggestedVideos: List<VideosResponse>? = null,
    val suggestedSubjects: List<SuggestedSubject>? = null,
    val suggestedLaws: List<CaseLawResponse>? = null,
    val courses: List<CourseId>? = null,
    val shouldShowDialog: Boolean = false,
    val meetings: List<ZoomListResponse>? = null,
    val liveTests: List<StudyTestResponse>? = null,
    val liveNotices: List<NoticeList>? = null,
    val reviews: List<TopReviews>? = null,
    @SerialName("quoteOfTheDay")
    val quoteOfData: List<QuoteOfDay>? = null,
    val categoryPackages: List<CategoryPackageGroup>? = null
)
