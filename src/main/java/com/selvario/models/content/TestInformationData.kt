/*
 * Holds one test's details (question count, duration, purchase and submission state, dates and PDF
 * links) as a kotlinx-serializable value whose var fields can be changed after decoding.
 */
package com.selvario.models.content

import com.selvario.home.ui.test.data.TestType
import kotlinx.serialization.Serializable

/**
 * With default Json settings, input must include every field that has no default, even the
 * nullable instruction, topicId, title and subjectId, while a missing testType becomes
 * TestType.OTHER.
 */
@Serializable
data class TestInformationData (
    var numberOfQuestions: Int,
    val isPurchase: Boolean,
    val isStart: Boolean,
    var duration: String,
    val topicName: String,
    val testId: String,
    var isSubmitted:Boolean,
    val study: String,
    val description: String = "",
    val instruction: String?,
    val topicId: String?,
    val title: String?,
    val subjectId: String?,
    val testType: TestType = TestType.OTHER,
    var submissionStatus: String? = null,
    val questionPdf: String?=null,
    var answerPdf: String?=null,
    var startDate: String? = null,
    var endDate: String? = null,
    var resultDate: String? = null,
    var isLiveTest: Boolean? = null
)
