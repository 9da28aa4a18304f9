/*
 * Shows a chapter test one question at a time and turns the user's taps into calls on
 * ChapterTestViewModel. It collects uiState for the error toast and the primary button's enabled
 * and loading flags, and it collects navigationEvents for navigation. The question list, the
 * current index, the question count and nextEnabled are read straight from the view model. The
 * primary button steps through the questions while nextEnabled is true and then asks for the test
 * score. A NavigateUp event passes the test's identifiers, the "study" destination and the test
 * JSON to onNavigate.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.question.STestCard
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ChapterTestScreen(
    viewModel: ChapterTestViewModel = koinViewModel(),
    onSelection: (String, String?) -> Unit = { _, _ -> },
    onNavigate: (String, String, Boolean, Int?, String?, String?, String, String?, String?) -> Unit = { _, _, _, _, _, _, _, _, _ -> },
    onMessage: (String) -> Unit = {},
    onBack: () -> Unit,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The initial value is null, so the effect below does nothing until the view model emits its
    // first event.
    val navigationEvent by viewModel.navigationEvents.collectAsStateWithLifecycle(null)
    // The effect is keyed on the event, so it runs again only when the new event differs from the
    // previous one.
    LaunchedEffect(navigationEvent) {
        // NavigateUp fills onNavigate's nine parameters in order, passing true for the flag, null
        // for the three optional values and the test JSON as the seventh argument;
        // NavigateUpDirect and all other events are ignored.
        navigationEvent?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUp -> onNavigate(
                    viewModel.testInformation.testId,
                    "study",
                    true,
                    null,
                    null,
                    null,
                    viewModel.testJson,
                    viewModel.testInformation.subjectId,
                    viewModel.testInformation.title
                )
                is CommonNavigationEvent.NavigateUpDirect -> {
                }
                else -> {}
            }
        }
    }
    // resetUiState is called straight after the toast is composed, so each error is shown once.
    state.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        STitleBar(
            modifier = Modifier.weight(1f),
            title = viewModel.testInformation.title,
            onBackClick = onBack
        ) {
            Spacer(modifier = Modifier.height(6.dp))
            Column {
                // If the question list is null, currentQuestion is null and no card is drawn.
                val currentQuestion = viewModel.questions.value?.get(viewModel.currentIndex.value)
                currentQuestion?.let {
                    // Option taps go to the view model through updateContent, while submissions go
                    // only to the caller's onSelection.
                    STestCard(
                        questionNumber = viewModel.currentIndex.value,
                        totalQuestions = viewModel.numberOfQuestions,
                        response = it,
                        onSubmit = { questionId, answerId ->
                            onSelection(questionId, answerId)
                        },
                        onMediaClick = onMessage,
                        onOptionClick = { correctAnswerInteger, questionId, answerId ->
                            viewModel.updateContent(correctAnswerInteger, questionId, answerId)
                        }
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .safeDrawingPadding()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The label follows the same nextEnabled flag the click handler checks, so "Next"
            // always moves to the next question and "Submit" always requests the score.
            val nextTitle = if (viewModel.nextEnabled.value) {
                "Next"
            } else {
                "Submit"
            }
            // Whether the button is enabled or loading comes from uiState, separately from the
            // nextEnabled flag that sets its label.
            SButton(
                modifier = Modifier.weight(0.5f),
                text = nextTitle,
                containerColor = MaterialTheme.colorScheme.primary,
                enabled = !state.isPrimaryButtonDisabled,
                isLoading = state.isPrimaryButtonLoading,
                onClick = {
                    if (viewModel.nextEnabled.value) {
                        viewModel.goToNextQuestion()
                    } else {
                        viewModel.getTestScore()
                    }
                }
            )
        }
    }
}
