/*
 * Holds one test record decoded from JSON by kotlinx.serialization, with every field optional so
 * that partial payloads still decode.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults shown: null for most fields, an empty string for type, true for
 * isStart and false for isShowNew. The JSON keys "_id" and "resultPdf" map to id and answerPdf.
 * Only submitted, isStart and isShowNew are var, so they can change after decoding.
 */
@Serializable
data class StudyTestResponse(
    @SerialName("_id")
    val id: String? = null,
    val media: String? = null,
    val isPaid: Boolean? = null,
    val isPurchased: Boolean? = null,
    var submitted: Boolean? = null,
    val topic: String? = null,
    val title: String? = null,
    val price: Int? = null,
    val currency: String? = null,
    val difficulty: String? = null,
    val description: String? = null,
    val instruction: String? = null,
    val createdBy: String? = null,
    val duration: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val resultDate: String? = null,
    val totalMarks: String? = null,
    val obtainMarks: String? = null,
    val isLive: Boolean? = null,
    val testType: String? = null,
    val type: String? = "",
    val noOfQuestions: Int? = null,
    val isExpired: Boolean? = null,
    val questionPdf: String? = null,
    @SerialName("resultPdf")
    val answerPdf: String? = null,
    val submissionStatus: String? = null,
    val isShowResult: Boolean? = null,
    var isStart: Boolean = true,
    val shouldAllowStudents: Boolean? = null,
    val shouldShowOnHome: Boolean? = null,
    var isShowNew: Boolean? = false,
    val courses: CourseId? = null
)
