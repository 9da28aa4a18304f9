/*
 * When invoked as a no-argument click handler, turns one StudyTestResponse into JSON-encoded
 * TestInformationData. It passes that JSON to onInfo together with the test id and the response's
 * paid and purchased flags.
 */
package com.midalio.home.testlist

import com.selvario.home.ui.test.data.TestType
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.json.Json

internal class ChapterWiseTestInfoAction(
    private val response: StudyTestResponse,
    private val onInfo: (String, String, Boolean?, Boolean?) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // A response with a null id does nothing, so onInfo is never called without an id.
        val id = response.id ?: return
        val json = Json
        // Missing counts, flags and text fall back to 0, false or an empty string. Duration goes
        // through string interpolation, so a null duration becomes the text "null". Only a type
        // equal to "subjective" maps to TestType.SUBJECTIVE; any other value, including null,
        // becomes TestType.OTHER.
        onInfo(id, json.encodeToString(
            TestInformationData.serializer(),
            TestInformationData(
                numberOfQuestions = response.noOfQuestions ?: 0,
                isPurchase = response.isPurchased ?: false,
                isStart = response.isStart,
                duration = "${response.duration}",
                topicName = response.topic ?: "",
                testId = response.id ?: "",
                isSubmitted = response.submitted ?: false,
                study = "study",
                description = response.description ?: "",
                instruction = response.instruction,
                topicId = response.topic,
                title = response.title ?: "",
                "",
                testType = if (response.type == "subjective") TestType.SUBJECTIVE else TestType.OTHER,
                submissionStatus = response.submissionStatus,
                questionPdf = response.questionPdf,
                answerPdf = response.answerPdf,
                startDate = response.startDate,
                endDate = response.endDate,
                resultDate = response.resultDate,
                isLiveTest = response.isLive
            )
        ), response.isPaid, response.isPurchased)
    }
}
