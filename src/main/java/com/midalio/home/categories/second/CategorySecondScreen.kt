/*
 * Shows one category page as up to four tabs (topics, videos, notes and tests), all read from a
 * view model supplied by Koin, under a title bar with filter chips and a purchase prompt dialog.
 * The view model's uiState drives loading indicators and error toasts, while its selectedTab, its
 * per-kind found flags and its list states decide which chips appear and which list is drawn. Item
 * composables share one saveable dialogState, and the dialog is shown whenever its first value is
 * true. A global trigger flag asks the view model to refresh.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.filterchip.SFilterChips
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun CategorySecondScreen(
    viewModel: CategoriesSecondViewModel = koinViewModel(),
    onNoteClick: (packageId: String, noteId: String) -> Unit = ::noOpTwoStrings,
    onTestClick: (testId: String) -> Unit = ::noOpString,
    onDialogConfirm: (packageId: String) -> Unit = ::noOpStringAlt,
    onSubjectClick: (subjectId: String, subjectTitle: String, courseId: String, subCourseId: String) -> Unit = ::noOpFourStrings,
    onVideoClick: (videoId: String, subjectId: String) -> Unit = ::noOpStringPair,
    onBackClick: () -> Unit = ::noOp,
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    uiState.let {

        // Any error is shown as a toast, and clearUiError is called right after so the view model
        // can drop the message.
        val error = it.error
        if (error != null) {
            SToast(error)
            viewModel.clearUiError()
        }

    }

    // The triple holds visibility first and a label third, and the label fills the dialog text.
    // For example, Triple(true, x, "note") shows "You need to purchase the package to open this
    // note." rememberSaveable keeps it across configuration changes.
    val dialogState = rememberSaveable { mutableStateOf(Triple<Boolean, String?, String?>(false, null, null)) }

    // The effect restarts each time the trigger value changes, but it refreshes only when the new
    // value is true.
    LaunchedEffect(Trigger.eighthTrigger.value) {
        if (Trigger.eighthTrigger.value) {
            viewModel.refreshIfTriggered()
        }
    }

    // The content scrolls inside its own lazy lists and grid rather than in the title bar.
    STitleBar(
        title = viewModel.categoryTitle,
        onBackClick = onBackClick,
        isLoading = uiState.isUiLoading,
        scrollable = false,
    ) {
        Column {
            // Chips appear only once selectedTab is non-null, and each chip shows only if its
            // found flag is set. A picked index is written back to selectedTab, which the when
            // below reads; picking "Notes" (index 2) draws the notes grid.
            viewModel.selectedTab.value?.let { selectedTabIndex ->
                SFilterChips(
                    list = listOf(
                        SChipData("Topics", shouldShow = viewModel.subjectsFound.value),
                        SChipData("Videos", shouldShow = viewModel.videosFound.value),
                        SChipData("Notes", shouldShow = viewModel.notesFound.value),
                        SChipData("Tests", shouldShow = viewModel.testsFound.value),
                    ),
                    initialIndex = selectedTabIndex,
                    onChipSelected = { index ->
                        viewModel.selectedTab.value = index
                    }
                )
            }
            Spacer(Modifier.padding(top = 24.dp))
            // A null tab, or any index outside 0 to 3, draws nothing below the spacer.
            when (viewModel.selectedTab.value) {
                0 -> {
                    LazyColumn {
                        // While subjects is still null, the list stays empty rather than failing.
                        val subjects = viewModel.subjects.value ?: return@LazyColumn
                        // An item with a null id is keyed by its index, as keys must be unique
                        // within one list.
                        items(
                            subjects.size,
                            key = {
                                subjects[it].id ?: it
                            }
                        ) {
                            Column {
                                val subject = subjects[it]
                                // The subject goes on with this page's course and sub-course ids.
                                SubjectListItemContent(subjects, onSubjectClick, viewModel).ListItemContent(this@items, it)


                            }

                        }
                    }
                }
                1 -> {
                    LazyColumn {
                        // Same rule as the topics tab: a null video list leaves the column empty.
                        val videos = viewModel.videos.value ?: return@LazyColumn

                        items(
                            videos.size,
                            key = {
                                videos[it].id ?: it
                            }
                        ) {
                            val video = videos[it]
                            // The shared dialogState goes down so a video item can take part in
                            // the purchase prompt.
                            VideoItemContent(video, onVideoClick , viewModel , dialogState)
                        }

                    }
                }
                2 -> {
                    SVerticalGrid {

                        // The notes tab uses a grid instead of a column, with the same null and
                        // key rules.
                        val notes = viewModel.notes.value ?: return@SVerticalGrid

                        items(
                            notes.size,
                            key = {
                                notes[it].id ?: it
                            }
                        ) {
                            val note = notes[it]
                            GridItemContent(note = note, onNoteClick, viewModel , dialogState)
                        }

                    }
                }
                3 -> {
                    LazyColumn {
                        // A null test list leaves this column empty.
                        val testPapers = viewModel.tests.value ?: return@LazyColumn

                        items(
                            testPapers.size,
                            key = {
                                testPapers[it].id ?: it
                            }
                        ) {
                            val testPaper = testPapers[it]
                            TestItemContent(testPaper, onTestClick, viewModel , dialogState)


                        }
                    }
                }
            }

        }
    }
    // Dismissing, cancelling and confirming all reset the state to Triple(false, null, null),
    // which hides the dialog.
    if (dialogState.value.first) {

        AlertDialog(
            onDismissRequest = { dialogState.value = Triple(false, null,null) },
            confirmButton = {

                if (uiState.isVerificationLoading) {
                    // While verification is loading, a spinner replaces the confirm button, so it
                    // cannot be pressed.
                    CircularProgress()
                } else {
                    // onDialogConfirm runs only when containPackageId is non-null, but the dialog
                    // closes either way.
                    Button(
                        onClick = {
                            viewModel.containPackageId.value?.let { onDialogConfirm(it) }
                            dialogState.value = Triple(false,null,null)
                        },
                        modifier = Modifier,
                    ) {
                    }
                }
            },
            dismissButton = {
                Button(
                    onClick = { dialogState.value = Triple(false,null,null) },
                    modifier = Modifier,
                ) {
                }
            },
            title = {
            },
            text = {
                STextView(s = "You need to purchase the package to open this ${dialogState.value.third}.")
            })
    }

}
/**
 * These empty functions are the defaults for the screen's callbacks, so callers may omit any of
 * them.
 */
private fun noOp() {}

private fun noOpString(str: String) {

}
private fun noOpStringAlt(str: String) {

}
private fun noOpTwoStrings(str1: String , str2: String) {

}
private fun noOpStringPair(str1: String , str2: String) {

}
private fun noOpFourStrings(str1: String , str2: String , str3: String , str4: String) {

}
