/*
 * Renders one of two pager pages for a subjective test: page 0 shows the question PDF and page 1
 * the answer PDF. Each page shows a centered spinner while its own ui state reports loading, and
 * otherwise a PDFComponent fed with the viewmodel's user details, file URL and bytes. The states
 * are passed in and read during composition, so a change in any of them recomposes the page.
 * invoke forwards to renderPage so an instance can be called like a composable function.
 */
package com.midalio.home.test

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.progress.CircularProgress
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import com.selvario.models.content.TestInformationData

@OptIn(ExperimentalFoundationApi::class)
class SubjectiveTestPageContent(
    private val questionState: State<CommonUiState>,
    private val model: SubjectiveViewModel,
    private val answerState: State<CommonUiState>,
    private val visibleState: MutableState<Boolean>
    ) {

    @Composable
    fun renderPage(scope: PagerScope, page: Int) {
        // Any page index other than 0 or 1 matches no branch and renders nothing.
        when (page) {
            0 -> {
                if (questionState.value.isUiLoading) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgress()
                    }
                } else {
                    // The question page always requests the web viewer and passes an empty
                    // message.
                    PDFComponent(
                        showDetails = visibleState.value,
                        name = model.userName.value.toString(),
                        email = model.email.value.toString(),
                        studentId = model.studentId.value.toString(),
                        useWebViewer = true,
                        message = "",
                        fileUrl = model.questionPdfUrl,
                        pdfBytes = model.questionPdfBytes.value
                    )
                }
            }

            1 -> {
                if (answerState.value.isUiLoading) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgress()
                    }
                } else {
                    val info: TestInformationData = model.testInfoState.value

                    // A null answerPdf and an empty one both give false, so useWebViewer is off
                    // when no answer file is listed.
                    val isPdfAvailable = info.answerPdf?.isNotEmpty() == true

                    // Only a submissionStatus exactly equal to "pending" selects the checking
                    // message; any other value, including null, yields "Test not submitted".
                    PDFComponent(
                        showDetails = visibleState.value,
                        name = model.userName.value.toString(),
                        email = model.email.value.toString(),
                        studentId = model.studentId.value.toString(),
                        useWebViewer = isPdfAvailable,
                        fileUrl = model.answerPdfUrl,
                        message = if (model.testInfoState.value.submissionStatus == "pending") {
                            "We are checking your paper"
                        } else {
                            "Test not submitted"},
                        pdfBytes = model.answerPdfBytes.value
                    )
                }
            }
        }
    }

    @Composable
    operator fun invoke(
        scope: PagerScope,
        page: Int
    ) {
        // Lets callers write content(scope, page) inside a pager's page lambda.
        renderPage(scope, page)
    }


}
