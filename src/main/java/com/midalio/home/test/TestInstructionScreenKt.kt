/*
 * Shows a test's title, question count and instructions, then chooses the action buttons from five
 * inputs: the UI loading flag, whether the test is live, whether its start instant is still ahead,
 * whether it was already submitted, and its test type. Button clicks go to private helpers. These
 * serialize the model's testInformation to JSON with kotlinx.serialization and pass it to a
 * navigation callback, pass the test id on for a solution view, set an error on the view model, or
 * open a re-attempt dialog. The dialog's visibility is a remembered MutableState owned here and
 * handed to the start-click helpers. Confirming the dialog calls model.hitReattempt().
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.time.isInstantInFuture
import com.selvario.components.button.SButton
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.SCard
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.data.TestType
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.models.content.TestInformationData
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel

/**
 * Renders the instruction screen; the callbacks are its exits. onTestDataSubmitted,
 * onTestAttempted and onTestSubmitError all receive the serialized test JSON in the routes below.
 * onTestAttemptedWithId receives the test id with true and null. onBack is wired to the title bar.
 */
@Composable
fun TestInstructionScreen(
    model: TestInstructionViewModel = koinViewModel(),
    onTestDataSubmitted: (String) -> Unit = {},
    onTestAttempted: (String, Boolean) -> Unit = { _, _ -> },
    onTestAttemptedWithId: (String, Boolean, String?) -> Unit = { _, _, _ -> },
    onTestSubmitError: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {

    // Lifecycle-aware collection observes the flow only while the lifecycle is at least STARTED,
    // and each emission recomposes the screen.
    val state = model.uiState.collectAsStateWithLifecycle()

    // Shared with the start-click helpers, which set it to true when a submitted test is started
    // again; only the dialog below sets it back to false.
    val isReattemptDialogVisible = remember { mutableStateOf(false) }
    // Built on every recomposition rather than remembered; it is used only to format the live
    // test's start date with full names in Nepali.
    val locale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI,
        NepaliDateFormatStyle.FULL,
        NameFormat.FULL,
        NameFormat.FULL
    )

    // Display error toast
    state.value.error?.let {
        SToast(it)
        // Clearing right after requesting the toast keeps the same error from being shown again on
        // later recompositions once uiState no longer carries it.
        model.clearError()
    }

    // Remembered flag that is never read
    remember { mutableStateOf(false) }

    // Main screen layout
    STitleBar(title = "Test",
        onBackClick = onBack)
    {

        // Title and description text
        SSubTitleText(
            model.testInformation.title.toString(),
            "It contains ${model.testInformation.numberOfQuestions} questions and you must give all answers to submit the test."
        )

        // Instructions card
        SCard(
            containerColor = MaterialTheme.colorScheme.surface,
            onClick = {},
        ) {
            // Instructions reads only model.testInformation, not uiState, so loading does not
            // change the card.
            Instructions(model = model)
        }

        // Progress indicator while loading
        if (state.value.isUiLoading) {
            // The button block below checks the opposite condition, so either the spinner or the
            // buttons appear, never both.
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgress()
            }
        }

        // Action buttons
        if (!state.value.isUiLoading) {
            // Comparing with true means a null isLiveTest takes the non-live branch, the same as
            // false.
            if (model.testInformation.isLiveTest == true) {
                // startDate is force-unwrapped, so a live test must carry a start date or
                // composition throws. While the start is still ahead, only a view button or the
                // countdown text appears and no start button is offered.
                if (isInstantInFuture(model.testInformation.startDate!!)) {
                    // Submitted tests get a view action chosen by test type; unsubmitted ones show
                    // when the test opens.
                    if (model.submittedState.value) {
                        // SUBJECTIVE tests show progress by passing the full test JSON, while
                        // every other type shows the solution by test id.
                        if (model.testInformation.testType == TestType.SUBJECTIVE) {
                            SSecondaryButton(
                                text = "View Progress",
                                onClick = {
                                    submitTestDataOnLive(
                                        onTestSubmitError,
                                        model
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            SSecondaryButton(
                                text = "View Solution",
                                onClick = {
                                    openSolutionOnLive(
                                        onTestAttemptedWithId,
                                        model
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    } else {
                        // Converts the start date's string form with the library converter and
                        // formats it with the locale built above.
                        STextView(
                            s = "Live Test will start in: " + NepaliDateConverter.formatNepaliDate(
                                NepaliDateConverter.convert(model.testInformation.startDate.toString()),
                                locale
                            ),
                            style = MaterialTheme.typography.bodyLarge,
                            align = TextAlign.Start
                        )
                    }
                } else {
                    // Once the start instant is reached, the view button appears only after
                    // submission. The start button below always appears and reads Re-Attempt once
                    // submitted.
                    if (model.submittedState.value) {
                        if (model.testInformation.testType == TestType.SUBJECTIVE) {
                            SSecondaryButton(
                                text = "View Progress",
                                onClick = {
                                    submitTestData(
                                        onTestSubmitError,
                                        model
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        } else {
                            SSecondaryButton(
                                text = "View Solution",
                                onClick = {
                                    openSolution(
                                        onTestAttemptedWithId,
                                        model
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                    // isLoading is always false here because this whole block renders only when
                    // isUiLoading is false.
                    SButton(
                        text = if (model.submittedState.value) "Re-Attempt" else "Start Test",
                        isLoading = state.value.isUiLoading,
                        onClick = {
                            handleStartClickOnLive(
                                model,
                                onTestSubmitError,
                                onTestAttempted,
                                isReattemptDialogVisible,
                                onTestDataSubmitted
                            )
                        },
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                }
            } else {
                // Non-live tests: the view button depends on submission and type, and the start
                // button depends on type.
                if (model.submittedState.value) {
                    if (model.testInformation.testType == TestType.SUBJECTIVE) {
                        SSecondaryButton(
                            text = "View Progress",
                            onClick = {
                                submitTestDataOnRetry(
                                    onTestSubmitError,
                                    model
                                )
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // Uses the same id-only route as the live solution buttons: test id, true,
                        // null.
                        SSecondaryButton(
                            text = "View Solution",
                            onClick = {
                                openSolutionOnRetry(
                                    onTestAttemptedWithId,
                                    model
                                )
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                } else {
                    // Runs only when the test is unsubmitted and SUBJECTIVE, so the label is
                    // always Start Test. Tracing handleStartClick with these values, its second
                    // branch runs, and the test JSON goes to onTestSubmitError, which is passed in
                    // as onTestDataSubmitted.
                    if (model.testInformation.testType == TestType.SUBJECTIVE) {
                        SButton(
                            text = if (model.submittedState.value) "Re-Attempt" else "Start Test",
                            isLoading = state.value.isUiLoading,
                            onClick = {
                                handleStartClick(
                                    model = model,
                                    onTestDataSubmitted = onTestSubmitError,
                                    onTestAttempted = onTestAttempted,
                                    isReattemptDialogVisible = isReattemptDialogVisible,
                                    onPracticeStarted = onTestDataSubmitted
                                )
                            },
                            containerColor = MaterialTheme.colorScheme.primary
                        )
                    }
                }

                // Non-subjective types show this button whether or not the test was submitted, so
                // a submitted one gets both View Solution and Re-Attempt.
                if (model.testInformation.testType != TestType.SUBJECTIVE) {
                    SButton(
                        text = if (model.submittedState.value) "Re-Attempt" else "Start Test",
                        isLoading = state.value.isUiLoading,
                        onClick = {
                            handleStartClickOnRetry(
                                model,
                                onTestSubmitError,
                                onTestAttempted,
                                isReattemptDialogVisible,
                                onTestDataSubmitted
                            )
                        },
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }

    // Reattempt confirmation dialog
    if (isReattemptDialogVisible.value) {
        // Tapping outside or pressing No only hides the dialog; Yes calls hitReattempt first and
        // then hides it.
        AlertDialog(
            onDismissRequest = { isReattemptDialogVisible.value = false },
            confirmButton = {
                Button(
                    onClick = {
                        model.hitReattempt()
                        isReattemptDialogVisible.value = false
                    },
                    modifier = Modifier
                ) {
                    Text("Yes")
                }
            },
            dismissButton = {
                Button(
                    onClick = { isReattemptDialogVisible.value = false },
                    modifier = Modifier
                ) {
                    Text("No")
                }
            },
            title = { Text("Re-Attempt") },
            text = { Text("Do you want to re-attempt this test?") }
        )
    }
}

/**
 * Fills the instructions card with a heading and the test's instruction rich text; a null
 * instruction becomes an empty body.
 */
@Composable
private fun Instructions(model: TestInstructionViewModel) {
    Column(modifier = Modifier.padding(16.dp)) {
        STextView(
            s = "Instruction",
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.fillMaxWidth(),
            align = TextAlign.Start
        )
        // Fixed 12dp gap between the heading and the instruction body.
        Spacer(modifier = Modifier.height(12.dp))
        SRichText(model.testInformation.instruction ?: "", Modifier.fillMaxWidth())
    }
}

/**
 * Serializes the whole testInformation with its generated serializer and hands the string to the
 * callback; submitTestDataOnRetry and submitTestData have the same body.
 */
private fun submitTestDataOnLive(
    onTestDataSubmitted: (String) -> Unit,
    model: TestInstructionViewModel
) {
    val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
    onTestDataSubmitted(json)
}

/**
 * Passes the test id, true and null to the callback; openSolutionOnRetry and openSolution do the
 * same.
 */
private fun openSolutionOnLive(
    onTestAttempted: (String, Boolean, String?) -> Unit,
    model: TestInstructionViewModel
) {
    val testId = model.testInformation.testId
    onTestAttempted(testId, true, null)
}

private fun submitTestDataOnRetry(
    onTestDataSubmitted: (String) -> Unit,
    model: TestInstructionViewModel
) {
    val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
    onTestDataSubmitted(json)
}

private fun openSolutionOnRetry(
    onTestAttempted: (String, Boolean, String?) -> Unit,
    model: TestInstructionViewModel
) {
    val testId = model.testInformation.testId
    onTestAttempted(testId, true, null)
}

private fun submitTestData(
    onTestDataSubmitted: (String) -> Unit,
    model: TestInstructionViewModel
) {
    val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
    onTestDataSubmitted(json)
}

private fun openSolution(
    onTestAttempted: (String, Boolean, String?) -> Unit,
    model: TestInstructionViewModel
) {
    val testId = model.testInformation.testId
    onTestAttempted(testId, true, null)
}

/**
 * Decides what a start tap does: branches are checked in order and the first true one wins. For
 * example, an unsubmitted non-subjective test with 10 questions and a non-empty duration skips the
 * first three branches and calls onTestAttempted(json, false). The same test with an empty
 * duration reaches the else branch and calls onPracticeStarted.
 */
private fun handleStartClick(
    model: TestInstructionViewModel,
    onTestDataSubmitted: (String) -> Unit,
    onTestAttempted: (String, Boolean) -> Unit,
    isReattemptDialogVisible: MutableState<Boolean>,
    onPracticeStarted: (String) -> Unit
) {
    when {
        // A submitted test never starts directly from here; the tap only opens the confirmation
        // dialog.
        model.submittedState.value -> {
            isReattemptDialogVisible.value = true
        }

        // Subjective tests are routed before the question-count check, so they proceed even with
        // zero questions.
        model.testInformation.testType == TestType.SUBJECTIVE -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestDataSubmitted(json)
        }

        // Zero or negative counts stop here, and the error set on the view model is shown by the
        // screen as a toast.
        model.testInformation.numberOfQuestions < 1 -> {
            model.showError("There is no any questions.")
        }

        // duration is treated as text, so any non-empty value, including spaces, takes the timed
        // route.
        model.testInformation.duration.isNotEmpty() -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestAttempted(json, false)
        }

        else -> {
            // Untimed tests go to onPracticeStarted, which the screen wires to its
            // onTestDataSubmitted callback.
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onPracticeStarted(json)
        }
    }
}

/**
 * Same branch order and outcomes as handleStartClick, called from the live branch once the start
 * instant has passed. The caller passes onTestSubmitError as onTestDataSubmitted and
 * onTestDataSubmitted as onPracticeStarted.
 */
private fun handleStartClickOnLive(
    model: TestInstructionViewModel,
    onTestDataSubmitted: (String) -> Unit,
    onTestAttempted: (String, Boolean) -> Unit,
    isReattemptDialogVisible: MutableState<Boolean>,
    onPracticeStarted: (String) -> Unit
) {
    when {
        model.submittedState.value -> {
            isReattemptDialogVisible.value = true
        }

        model.testInformation.testType == TestType.SUBJECTIVE -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestDataSubmitted(json)
        }

        model.testInformation.numberOfQuestions < 1 -> {
            model.showError("There is no any questions.")
        }

        model.testInformation.duration.isNotEmpty() -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestAttempted(json, false)
        }

        else -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onPracticeStarted(json)
        }
    }
}

/**
 * Same branch order and outcomes as handleStartClick, called from the non-live start button for
 * non-subjective types with the same argument wiring as the live variant. A submitted test opens
 * the dialog; otherwise the question count and duration decide the route.
 */
private fun handleStartClickOnRetry(
    model: TestInstructionViewModel,
    onTestDataSubmitted: (String) -> Unit,
    onTestAttempted: (String, Boolean) -> Unit,
    isReattemptDialogVisible: MutableState<Boolean>,
    onPracticeStarted: (String) -> Unit
) {
    when {
        model.submittedState.value -> {
            isReattemptDialogVisible.value = true
        }

        model.testInformation.testType == TestType.SUBJECTIVE -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestDataSubmitted(json)
        }

        model.testInformation.numberOfQuestions < 1 -> {
            model.showError("There is no any questions.")
        }

        model.testInformation.duration.isNotEmpty() -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onTestAttempted(json, false)
        }

        else -> {
            val json = Json.encodeToString(TestInformationData.serializer(), model.testInformation)
            onPracticeStarted(json)
        }
    }
}
