/*
 * Shows one topic's content in four tabs (topics, videos, notes, tests), picked through filter
 * chips, with data and flags read from CategoriesThirdViewModel and clicks sent out through the
 * callback parameters. UI state is collected with lifecycle awareness and drives the title bar's
 * loading flag, any error toast and the dialog's progress indicator. A saveable Triple holds the
 * purchase dialog's state: a visible flag and two strings, the third of which appears in the
 * dialog text. The same holder is passed to the video, note and test item renderers, so they and
 * the dialog share it.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CategoryThirdScreen(
    viewModel: CategoriesThirdViewModel = koinViewModel(),
    onNoteClick: (String, String) -> Unit = { _, _ -> },
    onTestClick: (String) -> Unit = {},
    onDialogConfirm: (String) -> Unit = {},
    onChapterClick: (String, String, String, String, String) -> Unit = { _, _, _, _, _ -> },
    onVideoClick: (id: String, title: String) -> Unit = { _, _ -> },
    onBackClick: () -> Unit = {},
) {

    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The toast and resetLoadingState both run in the composition pass, on every recomposition
    // where error is non-null.
    state.error?.let {
        SToast(it)
        viewModel.resetLoadingState()
    }

    // The holder stays a MutableState object so it can be handed to the item renderers, while the
    // delegate below gives this composable direct reads and writes; rememberSaveable keeps the
    // Triple across recreation.
    val purchaseDialogHolder = rememberSaveable {
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }
    var purchaseDialogState by purchaseDialogHolder

    // The effect is keyed on the trigger value, so it re-runs each time that value changes, but
    // calls resetIfTriggered only when the value is true.
    LaunchedEffect(Trigger.ninthTrigger.value) {
        if (Trigger.ninthTrigger.value)
            viewModel.resetIfTriggered()
    }

    STitleBar(
        title = viewModel.topicId,
        onBackClick = onBackClick,
        isLoading = state.isUiLoading,
        scrollable = false
    ) {

        Column {

            // selectedTab is written by the chips; while it is null neither chips nor any list is
            // shown, because the when below falls to its else branch.
            val tabId by viewModel.selectedTab

            // Each chip's boolean comes from the matching has* flag, and the order of the list
            // fixes the tab indices 0 to 3 used in the when below.
            tabId?.let { tabIdx ->
                SFilterChips(
                    list = listOf(
                        SChipData(
                            "Topics",
                            viewModel.hasSubCourses.value
                        ),
                        SChipData("Videos", viewModel.hasVideos.value),
                        SChipData("Notes", viewModel.hasNotes.value),
                        SChipData("Tests", viewModel.hasTests.value),
                    ),
                    initialIndex = tabIdx,
                    onChipSelected = { viewModel.selectedTab.value = it }
                )
            }

            Spacer(modifier = Modifier.padding(top = 24.dp))

            when (tabId) {
                0 -> LazyColumn {
                    // A null list is treated as empty; each row's key is the item id, or its index
                    // when the id is null, so an item at index 3 with no id gets key 3.
                    val chapters = viewModel.chapters.value ?: emptyList()
                    items(
                        chapters.size,
                        key = { index -> chapters[index].id ?: index }) { index ->
                        with(TopicItemContent(chapters, onChapterClick, viewModel)) { TopicItem(index) }
                    }
                }

                1 -> LazyColumn {
                    val videos = viewModel.videos.value ?: emptyList()
                    items(videos.size, key = { index -> videos[index].id ?: index }) { index ->
                        RenderVideoItem(videos, onVideoClick, viewModel, purchaseDialogHolder).renderVideoItem(this, index)
                    }
                }

                // Notes are laid out in a vertical grid rather than a single column, but use the
                // same null and key handling.
                2 -> SVerticalGrid(
                    content = {
                        val notes = viewModel.notes.value ?: emptyList()
                        items(notes.size, key = { index -> notes[index].id ?: index }) { index ->
                            with(NoteItemContent(notes, onNoteClick, viewModel, purchaseDialogHolder)) { NoteItem(index) }
                        }
                    }
                )

                3 -> LazyColumn {
                    val tests = viewModel.tests.value ?: emptyList()
                    items(tests.size, key = { index -> tests[index].id ?: index }) { index ->
                        with(StudyTestItemContent(tests, onTestClick, viewModel, purchaseDialogHolder)) { StudyTestItem(index) }
                    }
                }

                else -> {}
            }
        }
    }

    // Dismissing by tapping outside the dialog, pressing Later or pressing Buy all reset the
    // Triple to (false, null, null), which hides the dialog.
    if (purchaseDialogState.first)
        AlertDialog(
            onDismissRequest = { purchaseDialogState = Triple(false, null, null) },
            confirmButton = {
                if (state.isVerificationLoading) CircularProgress()
                else Button(
                    onClick = {
                        viewModel.containPackageId.value?.let { onDialogConfirm(it) }
                        purchaseDialogState = Triple(false, null, null)
                    }
                ) {
                    Text(text = "Buy")
                }
            },
            dismissButton = {
                Button(onClick = { purchaseDialogState = Triple(false, null, null) }) {
                    Text(text = "Later")
                }
            },
            title = { Text(text = "Purchase") },
            text = { STextView("You need to purchase the package to open this ${purchaseDialogState.third}.") }
        )
}
