/*
 * Runs one test screen on top of LiveTestViewModel. The screen collects the model's UI state and
 * navigation events, and it reads and writes the model's own mutable states (current index,
 * next/previous availability, answered count, and the submit and exit dialog flags). A navigation
 * drawer wraps a title bar that holds the question content and a bottom button row. Whether the
 * test has a non-empty duration picks one of two modes: drawer and free Prev/Next navigation, or a
 * single forward button that ends in submission. Submit and exit dialogs sit outside the drawer,
 * and both call getTestScore to finish.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * onTestNavigate takes nine positional values, and only the NavigateUp branch below calls it.
 * onBack is the only required parameter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveTestScreen(
    model: LiveTestViewModel = koinViewModel(),
    onTestNavigate: (String, String, Boolean, Int?, String?, String?, String, String?, String?) -> Unit = { _, _, _, _, _, _, _, _, _ -> },
    onAnswerSelected: (String, String?) -> Unit = { _, _ -> },
    onMessage: (String) -> Unit = {},
    onBack: () -> Unit,
    ) {
    // uiState drives the error toast, the forward button's loading and disabled flags, and whether
    // the dialogs show a spinner in place of their buttons.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Handle navigation events using LaunchedEffect
    val navigationEvents by model.navigationEvents.collectAsStateWithLifecycle(initialValue = null)

    // The drawer starts closed. Code opens it only from coroutines, through the title bar action
    // or the arrow image, and both require a non-empty duration.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // This locale is used only to format the result date in the exit dialog: Nepali language, full
    // format style, full name formats. It is not remembered, so it is rebuilt on each
    // recomposition.
    val locale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI,
        NepaliDateFormatStyle.FULL,
        NameFormat.FULL,
        NameFormat.FULL
    )

    val scope = rememberCoroutineScope()

    val currentIndexState = remember { model.currentIndexState }

    val showBottomSheet = remember { mutableStateOf(false) }
    val showSheetOnce = remember { mutableStateOf(false) }

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val sheetScope = rememberCoroutineScope()

    // The effect restarts only when the collected event value changes by equality, so an equal
    // event delivered twice in a row does not run the branch again.
    LaunchedEffect(navigationEvents) {
        navigationEvents?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUp -> {
                    // The test id, route "test" and true come first, the three nulls fill the Int?
                    // and two String? slots, and then come the stored JSON, subject id and title.
                    onTestNavigate(
                        model.testInfo.testId,
                        "test",
                        true,
                        null,
                        null,
                        null,
                        model.testInfoJson,
                        model.testInfo.subjectId,
                        model.testInfo.title
                    )
                }

                is CommonNavigationEvent.NavigateUpDirect -> {
                    // The message goes into the model's state before leaving, so it reaches the
                    // toast block through uiState.error.
                    model.setErrorMessage("Please wait for Result")
                    onBack()
                }

                else -> {}
            }
        }
    }

    val scrollState = rememberScrollState()

    // Scroll to top on every page change
    LaunchedEffect(model.currentIndexState.value) {
        // The scroll runs in the remembered scope rather than the effect's own scope, so a fast
        // second page change cancels the effect without cancelling this scroll.
        scope.launch {
            scrollState.scrollTo(0)
        }
    }

    // The error is cleared during the same composition pass that hands it to SToast, so each
    // message reaches SToast once.
    uiState.error?.let { error ->
        SToast(error)
        model.clearErrorMessage()
    }

    // Swipe gestures work only when the duration is non-empty, the same condition that selects the
    // Prev/arrow/Next row.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = 300.dp)
            ) {
                // LiveTestColumnContent returns a lambda with a ColumnScope receiver. It is
                // invoked here with the drawer sheet's scope, and the shared coroutine scope and
                // drawer state are passed in so it can control the drawer.
                LiveTestColumnContent(model, scope, drawerState)(this)
            }
        },
        drawerState = drawerState,
        gesturesEnabled = !model.testInfo.duration.isNullOrEmpty()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {

            // The title must be non-null. A title of 17 or more characters is cut to its first 17
            // and gets "...", so a 20-character title becomes 20 characters, and a title of
            // exactly 17 still gains the suffix.
            val shortenedTitle = if (model.testInfo.title!!.length >= 17) {
                model.testInfo.title.take(17) + "..."
            } else {
                model.testInfo.title
            }

            // onSubmitClick is a lambda that opens the drawer for timed tests and null otherwise.
            STitleBar(
                modifier = Modifier.weight(1f),
                title = shortenedTitle,
                onBackClick = onBack,
                scrollable = false,
                onSubmitClick = if (!model.testInfo.duration.isNullOrEmpty()) {
                    {
                        scope.launch {
                            drawerState.open()
                        }
                    }
                } else {
                    null
                },
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The shared scrollState is passed in so that the scroll-to-top effect applies
                    // to this content.
                    LiveTestQuestionColumnContent(model, scrollState, onMessage, onAnswerSelected)(this)
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // Timed tests get Prev, the drawer arrow and Next. Untimed tests get one
                // right-aligned Next/Submit button.
                if (!model.testInfo.duration.isNullOrEmpty()) {

                    SSecondaryButton(
                        text = "Prev",
                        enabled = model.hasPreviousState.value,
                        onClick = { model.goToPreviousQuestion() }
                    )

                    SImageView(
                        painter = painterResource(Res.drawable.arrow_left),
                        modifier = Modifier.sClickable {
                            // The arrow opens the drawer only once the question list is non-null
                            // and non-empty.
                            if (!model.questions.value.isNullOrEmpty()) {
                                scope.launch {
                                    drawerState.open()
                                }
                            }
                        }
                    )

                    // The Next button is disabled when there is no next question, and its click
                    // checks hasNextState again before moving.
                    SSecondaryButton(
                        text = "Next",
                        enabled = model.hasNextState.value,
                        onClick = {
                            if (model.hasNextState.value) {
                                model.goToNextQuestion()
                            }
                        }
                    )

                } else {

                    // The weighted spacer takes the free width and pushes the single button to the
                    // right edge.
                    Spacer(Modifier.weight(1f))

                    if (!model.questions.value.isNullOrEmpty()) {
                        // The button is hidden until questions exist. It reads Submit on the last
                        // question and is disabled until the shown question is answered.
                        SSecondaryButton(
                            text = if (model.hasNextState.value) "Next" else "Submit",
                            loading = uiState.isPrimaryButtonLoading,
                            enabled = !uiState.isPrimaryButtonDisabled,
                            onClick = {
                                if (model.hasNextState.value) {
                                    // While a next question exists, the button only advances. Its
                                    // enabled flag comes from uiState, not from the answer state.
                                    model.goToNextQuestion()
                                } else {
                                    // On the last question, Submit calls getTestScore directly and
                                    // does not open the submit dialog.
                                    model.getTestScore()
                                }
                            }
                        )
                    }

                }

            }
        }

    }

    // The dialog shows while the model's flag is true, and both dismissal and Cancel set that flag
    // back to false.
    if (model.submitDialogState.value) {
        AlertDialog(
            onDismissRequest = {
                model.submitDialogState.value = false
            },
            confirmButton = {
                if (uiState.isPrimaryButtonLoading) {
                    // While loading, Submit becomes a spinner and Cancel is hidden. The properties
                    // below also block dismissal by back press or outside tap, so a request in
                    // flight cannot be abandoned from the dialog.
                    CircularProgress()
                } else {
                    TextButton(
                        onClick = { model.getTestScore() },
                        modifier = Modifier
                    ) {
                        STextView("Submit")
                    }
                }
            },
            dismissButton = {
                if (!uiState.isPrimaryButtonLoading) {
                    TextButton(
                        onClick = { model.submitDialogState.value = false },
                        modifier = Modifier
                    ) {
                        STextView("Cancel")
                    }
                }
            },
            title = {
                STextView("Submit Test")
            },
            text = {
                if (!model.testInfo.duration.isNullOrEmpty()) {
                    // Timed tests show counts. For example, with 20 questions and 12 answered,
                    // Attempted is 12 and UnAttempted is 20 − 12 = 8. Seen is the model's current
                    // number, not a count of visited questions.
                    STextView(
                        "Do you want to submit the test?\n Attempted: ${model.answeredCountState.value}\n Seen: ${model.currentNumberState.value}\n UnAttempted: ${model.numberOfQuestions - model.answeredCountState.value}",
                    )
                } else {
                    STextView("Do you want to submit the test?")
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = !uiState.isPrimaryButtonLoading,
                dismissOnClickOutside = !uiState.isPrimaryButtonLoading
            )
        )
    }

    // This dialog cannot be dismissed by back press or outside tap, and it has no dismiss button,
    // so OK, which calls getTestScore, is the only way out from here. The body converts
    // resultDate's string form with NepaliDateConverter and formats it with the Nepali locale
    // above.
    if (model.exitDialogState.value) {
        AlertDialog(
            onDismissRequest = {
                model.exitDialogState.value = false
            },
            confirmButton = {
                if (uiState.isPrimaryButtonLoading) {
                    CircularProgress()
                } else {
                    TextButton(
                        onClick = { model.getTestScore() },
                        modifier = Modifier
                    ) {
                        STextView("OK")
                    }
                }
            },
            dismissButton = {},
            title = {
                STextView("Result")
            },
            text = {
                STextView("You result will be published on ${
                    NepaliDateConverter.formatNepaliDate(
                        NepaliDateConverter.convert(model.testInfo.resultDate.toString()),
                        locale
                    )
                }")
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        )
    }
}
