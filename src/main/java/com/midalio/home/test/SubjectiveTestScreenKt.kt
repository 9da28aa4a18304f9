/*
 * Builds the screen for a subjective test. It has a question PDF on one tab and the student's
 * chosen answer PDF on another, a title bar whose centre shows Given, Checking or a Submit button,
 * and a countdown when the test has a duration. SubjectiveTestScreen reads four state flows from
 * SubjectiveViewModel and writes back through file, uploadPaper, showError, stopTimer and
 * resetUiState. The picked PDF is held in viewModel.file and feeds both the submit action and the
 * answer tab. PDFComponent draws either PDF: on Android through a web viewer URL, elsewhere from
 * raw bytes, or as a placeholder message when details are hidden.
 */
package com.midalio.home.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.timer_new
import norderio.videoplayer.util.isAndroid
import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent
import com.selvario.common.handler.pdfrender.NativePDFRenderer
import com.selvario.common.handler.time.formatElapsed
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.icon.SIconView
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.path
import io.ktor.http.encodeURLParameter
import kotlin.math.min
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Reads viewModel state on every recomposition and branches on
 * testInfoState.value.submissionStatus three times: for the centre button, for the timer, and for
 * whether the picker button appears. onBack is invoked either by the title bar's back click or,
 * once isTimeUp is true, from a LaunchedEffect.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubjectiveTestScreen(
    viewModel: SubjectiveViewModel = koinViewModel(),
    onBack: () -> Unit,
) {
    // Scope tied to this composable; tab clicks launch the page scroll in it because
    // animateScrollToPage suspends.
    val coroutineScope = rememberCoroutineScope()

    // Decides whether the answer tab shows its PDF or its message. It is set to false just before
    // onBack, so the answer viewer is swapped for the message while leaving. rememberSaveable
    // keeps the value across configuration changes.
    var isVisible by rememberSaveable { mutableStateOf(true) }

    // Only files with the pdf extension can be picked. A cancelled pick gives null and leaves any
    // earlier selection in viewModel.file as it was; a new pick replaces it.
    val launcher = rememberFilePickerLauncher(
        type = FileKitType.File(extensions = listOf("pdf")),
        title = "Please select answer PDF",
        onResult = { file ->
            file?.let { viewModel.file = it }
        }
    )

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so values
    // emitted in the background are only seen on return.
    val questionUiState by viewModel.questionUiState.collectAsStateWithLifecycle()
    val answerUiState by viewModel.answerUiState.collectAsStateWithLifecycle()
    // Bytes for the two PDFs; only the non-Android branch of PDFComponent uses them.
    val questionPdfBytes by viewModel.questionPdfBytes.collectAsStateWithLifecycle()
    val answerPdfBytes by viewModel.answerPdfBytes.collectAsStateWithLifecycle()

    // Each error is handed to SToast during composition and resetUiState is called right after.
    // The question and answer states are checked separately, so an error in either one shows its
    // own toast.
    questionUiState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }

    answerUiState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }

    // While verification is loading, this dialog ignores outside taps, back presses and dismiss
    // requests. It goes away only when isVerificationLoading turns false.
    if (questionUiState.isVerificationLoading) {
        BasicAlertDialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnClickOutside = false,
                dismissOnBackPress = false,
            ),
        ) {
            Row {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text("Uploading your paper...")
            }
        }
    }

    // The page count equals the number of SubjectiveTestTabsContent entries. The pager below
    // renders page 0 as the question and every other index as the answer.
    val pagerState = rememberPagerState { SubjectiveTestTabsContent.entries.size }
    // derivedStateOf makes tabIndex follow pagerState.currentPage and recomposes readers only when
    // the page actually changes. tabIndex drives tab selection, the indicator position and the tab
    // text colour.
    val tabIndex by remember { derivedStateOf { pagerState.currentPage } }

    SSimpleTitleBar(
        title = viewModel.testInfo.title,
        onBackClick = { isVisible = false; onBack() },
        centerContent = {
            if (questionUiState.isPrimaryButtonLoading) {
                // A spinner replaces the centre button while the primary action is loading.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Box(modifier = Modifier.height(20.dp).align(Alignment.Center)) {
                        CircularProgress(modifier = Modifier.align(Alignment.Center))
                    }
                }
            } else {
                // completed shows a disabled Given button and pending a disabled Checking button.
                // Any other value, null included, shows an active Submit button.
                when (viewModel.testInfoState.value.submissionStatus) {
                    "completed" -> {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            Button(onClick = {}, modifier = Modifier.align(Alignment.Center), enabled = false) {
                                Text("Given")
                            }
                        }
                    }

                    "pending" -> {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            Button(onClick = {}, modifier = Modifier.align(Alignment.Center), enabled = false) {
                                Text("Checking")
                            }
                        }
                    }

                    else -> {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // Submit uploads the picked file; if no file has been picked, it shows
                            // an error instead.
                            Button(
                                onClick = {
                                    viewModel.file?.let { file -> viewModel.uploadPaper(file) }
                                        ?: viewModel.showError("Please first select you answer pdf")
                                },
                                modifier = Modifier
                                    .align(Alignment.Center)
                            ) {
                                Text("Submit")
                            }
                        }
                    }
                }
            }
        },
        extraContent = {
            Column {
                // completed and pending stop the timer, and so does a null or empty status. Only
                // some other non-empty status combined with a non-empty duration shows the
                // countdown, or leaves the screen once time is up. stopTimer runs on every
                // recomposition that takes a stopping branch.
                when (viewModel.testInfoState.value.submissionStatus) {
                    "completed", "pending" -> {
                        viewModel.stopTimer()
                    }

                    else -> {
                        if (viewModel.testInfoState.value.submissionStatus.isNullOrEmpty()) {
                            viewModel.stopTimer()
                        } else if (!viewModel.testInfo.duration.isNullOrEmpty()) {
                            if (viewModel.isTimeUp) {
                                // LaunchedEffect(Unit) runs onBack once while this branch stays in
                                // composition, not on every recomposition.
                                LaunchedEffect(Unit) { onBack() }
                            } else {
                                // The countdown row is aligned to the end of the Column and shows
                                // the timer icon next to remainingSeconds formatted by
                                // formatElapsed.
                                Row(
                                    modifier = Modifier
                                        .align(Alignment.End)
                                        .padding(end = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    SIconView(
                                        painterResource(Res.drawable.timer_new),
                                        size = 32,
                                        filter = null,
                                    )
                                    Spacer(modifier = Modifier.size(6.dp))
                                    // remainingSeconds is turned into a String first because
                                    // formatElapsed takes a String.
                                    STextView(
                                        s = formatElapsed(viewModel.remainingSeconds.toString()),
                                        style = MaterialTheme.typography.titleMedium.copy(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.SemiBold,
                                        ),
                                        color = Color(0xFF1B243B),
                                        modifier = Modifier.padding(top = 3.dp)
                                    )
                                }
                            }
                        }
                    }
                }

                // The tab row and the pager share pagerState: a tab click scrolls the pager, and
                // the pager's current page selects the tab and places the 2dp indicator.
                ScrollableTabRow(
                    selectedTabIndex = tabIndex,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    containerColor = MaterialTheme.colorScheme.surface,
                    edgePadding = 0.dp,
                    indicator = { tabPositions ->
                        Box(
                            modifier = Modifier
                                .tabIndicatorOffset(tabPositions[tabIndex])
                                .height(2.dp)
                                .background(MaterialTheme.colorScheme.primary)
                        )
                    },
                    divider = { },
                    tabs = {
                        SubjectiveTestTabsContent.entries.forEachIndexed { index, tabContent ->
                            Tab(
                                selected = index == tabIndex,
                                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                                selectedContentColor = MaterialTheme.colorScheme.primary,
                                unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                text = {
                                    STextView(
                                        s = tabContent.title,
                                        style = MaterialTheme.typography.bodyLarge,
                                        color = if (index == tabIndex) {
                                            // The selected tab's text is coloured primary and
                                            // every other tab's text onSurfaceVariant, matching
                                            // the Tab content colours.
                                            MaterialTheme.colorScheme.primary
                                        } else {
                                            MaterialTheme.colorScheme.onSurfaceVariant
                                        }
                                    )
                                }
                            )
                        }
                    }
                )

                // userScrollEnabled is false, so pages change only through tab clicks. weight(1f)
                // gives the pager whatever height the Column has left after the timer, tab row and
                // picker button.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    userScrollEnabled = false,
                ) { index ->

                    when (index) {
                        // The question tab always shows details and uses the web viewer, with the
                        // test title (or empty) as name and blank email and student id. Every
                        // other index is the answer tab: it does not use the web viewer, so on
                        // Android it draws nothing, and its path comes from viewModel.file.
                        0 -> PDFComponent(
                            useWebViewer = true,
                            name = viewModel.testInfo.title ?: "",
                            email = "",
                            studentId = "",
                            showDetails = true,
                            message = "",
                            fileUrl = viewModel.questionPdfUrl,
                            pdfBytes = questionPdfBytes
                        )

                        else -> PDFComponent(
                            useWebViewer = false,
                            name = "",
                            email = "",
                            studentId = "",
                            showDetails = isVisible,
                            message = "Submitted answer script PDF will display here",
                            fileUrl = viewModel.file?.path,
                            pdfBytes = answerPdfBytes
                        )
                    }
                }

                // The picker button is hidden once the status is completed or pending. Otherwise
                // its label is the picked file's name cut to 26 characters plus " - Selected"; for
                // example, a 40-character name shows only its first 26 characters. With no file
                // picked, the label is "Select Answer PDF".
                val status = viewModel.testInfoState.value.submissionStatus
                if (status != "completed" && status != "pending") {
                    val buttonText =
                        viewModel.file?.let {
                            "${
                                it.name.substring(
                                    0,
                                    min(it.name.length, 26)
                                )
                            } - Selected"
                        } ?: "Select Answer PDF"
                    // Each tap opens the PDF picker, and the result lands in viewModel.file
                    // through the launcher's onResult.
                    SSecondaryButton(
                        text = buttonText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        onClick = { launcher.launch() }
                    )
                }
            }
        },
    )
}

/**
 * Renders one PDF slot. With showDetails false it only centres message; otherwise it fills the
 * space with a platform-dependent renderer.
 */
@Composable
fun PDFComponent(
    useWebViewer: Boolean,
    name: String,
    email: String,
    studentId: String,
    showDetails: Boolean,
    message: String,
    fileUrl: String? = null,
    pdfBytes: ByteArray? = null,
) {
    if (showDetails) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // When isAndroid() is true, only a web-viewer request renders anything; with
            // useWebViewer false this branch draws an empty box.
            if (isAndroid()) {
                // The overlay column prints name, email and studentId in the surface colour on a
                // 40% black band. bytes stays null because the viewer loads the file from the URL.
                if (useWebViewer) {
                    // The file URL and header fields reach the viewer as URL-encoded query
                    // parameters.
                    NativePDFRenderer(
                        composableFile =
                            {
                                Column(
                                    modifier = Modifier
                                        .background(color = Color.Black.copy(alpha = 0.4f))
                                ) {
                                    STextView(s = name, color = MaterialTheme.colorScheme.surface)
                                    STextView(s = email, color = MaterialTheme.colorScheme.surface)
                                    STextView(s = studentId, color = MaterialTheme.colorScheme.surface)
                                }
                            },
                        bytes = null,
                        name = "https://student.portal.example/hjjggog/kkookojoihhbhgvguftdgtgfvf/web/viewer.html?file=${fileUrl?.encodeURLParameter()}&name=${name.encodeURLParameter()}&email=${email.encodeURLParameter()}&id=${studentId.encodeURLParameter()}"
                    )
                }
            } else {
                // Off Android, nothing is drawn until bytes arrive, and fileUrl is passed as the
                // renderer name.
                pdfBytes?.let {
                    // key(it) restarts the renderer whenever a different byte array arrives, so
                    // remembered state is not reused for another PDF. ByteArray compares by
                    // identity, so a new array with the same content also restarts it.
                    key(it) {
                        NativePDFRenderer(
                            composableFile = {},
                            bytes = it,
                            name = fileUrl,
                        )
                    }
                }
            }
        }
    } else {
        // Placeholder shown when showDetails is false. The answer tab ends up here after back is
        // pressed, because isVisible turns false.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            STextView(
                s = message,
            )
        }
    }
}
