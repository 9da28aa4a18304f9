/*
 * Builds a JSON description of a study test and hands it to a callback when invoked, but only
 * while the isZoomLoading flag is off and the response has shouldAllowStudents set to true. invoke
 * just delegates to sendTestInformation. The State value is read at call time, so the check uses
 * the latest UI state rather than the state at construction.
 */
package com.midalio.home.dashboard

import androidx.compose.runtime.State
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ui.test.data.TestType
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class TestInformationSender(
    private val uiState: State<CommonUiState>,
    private val response: StudyTestResponse,
    private val onClick: (String) -> Unit
) : () -> Unit {
    /**
     * Implementing () -> Unit lets the instance be passed directly wherever a plain click handler
     * is expected.
     */
    override fun invoke() {
        sendTestInformation()
    }

    fun sendTestInformation() {
        // shouldAllowStudents is compared with == true, so a null value is treated like false and
        // nothing is sent.
        if (!uiState.value.isZoomLoading && response.shouldAllowStudents==true){
             // Absent optional fields fall back to 0, false or empty strings; study is fixed text,
             // subjectId is empty and isLiveTest is always true. Only a type exactly equal to
             // "subjective" maps to SUBJECTIVE, and any other value, including null, becomes
             // OTHER.
             val data = TestInformationData(
                numberOfQuestions = response.noOfQuestions ?: 0,
                isPurchase = response.isPurchased ?: false,
                isStart = response.isStart,
                duration = response.duration.toString(),
                topicName = response.topic ?: "",
                testId = response.id ?: "",
                isSubmitted = response.submitted ?: false,
                study = "study",
                description = response.description ?: "",
                instruction = response.instruction,
                topicId = response.topic,
                title = response.title ?: "",
                subjectId = "",
                testType = if (response.type=="subjective") TestType.SUBJECTIVE else TestType.OTHER,
                questionPdf = response.questionPdf,
                answerPdf = response.answerPdf,
                submissionStatus=response.submissionStatus,
                startDate = response.startDate,
                endDate = response.endDate,
                 resultDate = response.resultDate,
                 isLiveTest = true
            )
            // The explicit type argument selects TestInformationData's serializer, and onClick
            // receives the encoded string.
            onClick( Json.encodeToString<TestInformationData>(data))
            }
    }
}
