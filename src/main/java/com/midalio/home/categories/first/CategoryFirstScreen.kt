/*
 * Renders a category screen whose body switches between four content tabs (sub-courses, videos,
 * notes and tests), chosen by the view model's selectedTab value. Each tab draws its list from the
 * view model. UI state and sub-courses are collected as lifecycle-aware state, while videos, notes
 * and tests are read straight from their holders. One saved Triple drives a purchase dialog: the
 * video, note and test renderers receive it, and when its first value is true the dialog shows,
 * naming the content by its third value.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model comes from Koin unless one is passed in. Every callback defaults to a no-op, so a
 * caller wires up only the selections and purchase flow it handles; results leave the screen only
 * through these callbacks.
 */
@Composable
fun CategoryFirstScreen(
    viewModel: CategoriesFirstViewModel = koinViewModel(),
    onSubCourseSelected: (subCourseId: String, subCategoryName: String, testCat: String) -> Unit = { _, _, _ -> },
    onNoteSelected: (id: String, name: String) -> Unit = { _, _ -> },
    onTestSelected: (id: String) -> Unit = {},
    onPurchaseClick: (packageId: String) -> Unit = {},
    onVideoSelected: (videoId: String, videoUrl: String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val subCourses by viewModel.subCourses.collectAsStateWithLifecycle()

    // A non-null error is shown as a toast, and resetUiState is called in the same composition
    // pass.
    uiState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }

    // The first value shows or hides the dialog, and the third is put into the dialog text. The
    // same state object goes to the video, note and test renderers, so any of them can open the
    // dialog.
    val openContentAlert = rememberSaveable {
        mutableStateOf(Triple(false, null as String?, null as String?))
    }
    // This one state is shared by the sub-course list and its desktop scrollbar, so the scrollbar
    // follows that list's scroll position.
    val contentListState = rememberLazyListState()

    // Reading the trigger here restarts the effect each time its value changes, but refresh runs
    // only on true. A change from false to true refreshes, while a change from true to false
    // restarts the effect and does nothing.
    val state = Trigger.fourthTrigger.value
    LaunchedEffect(state) {
        if (Trigger.fourthTrigger.value)
            viewModel.refresh()
    }
    STitleBar(
        title = viewModel.categoryTitle,
        onBackClick = onBack,
        isLoading = uiState.isUiLoading,
        scrollable = false
    ) {
        Column {
            // Only 0 to 3 have a branch, so any other value leaves the Column empty.
            when (viewModel.selectedTab.value) {
                0 -> {
                    // The Box lets the scrollbar sit over the list's right edge instead of taking
                    // a row of its own.
                    Box {
                        // Each item hands the whole list and its index to a renderer, which draws
                        // into the item scope passed as this.
                        LazyColumn(
                            state = contentListState
                        ) {
                            // Keys must be distinct across the list. A null id falls back to the
                            // item's index, so items without an id still get distinct keys.
                            itemsIndexed(
                                items = subCourses ?: emptyList(),
                                key = { index, subCourse -> subCourse.id ?: index }
                            ) { index, _ ->
                                SubCourseItemContent(subCourses ?: emptyList(), onSubCourseSelected).renderItem(this, index)
                            }
                            // Trailing space below the list
                            item {
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                        setDesktopScrollbar(
                            contentListState, modifier = Modifier.align(Alignment.CenterEnd)
                        )
                    }
                }

                1 -> {
                    // The video tab has no list state or scrollbar, unlike the sub-course tab.
                    LazyColumn {
                        itemsIndexed(
                            items = viewModel.videos.value ?: emptyList(),
                            key = { index, video -> video.id ?: index }
                        ) { index, _ ->
                            LazyVideoRender(
                                list = viewModel.videos.value ?: emptyList(),
                                onSelected = onVideoSelected,
                                viewModel = viewModel,
                                dialogState = openContentAlert,
                                index = index
                            )
                        }
                    }
                }

                2 -> {
                    // The grid versions of itemsIndexed are used here, so note keys follow the
                    // same id-or-index rule inside a grid.
                    SVerticalGrid(
                        content = {
                            itemsIndexed(
                                items = viewModel.notes.value ?: emptyList(),
                                key = { index, note -> note.id ?: index }
                            ) { index, _ ->
                                NotesGridItemContent(
                                    viewModel.notes.value ?: emptyList(),
                                    onNoteSelected,
                                    viewModel,
                                    openContentAlert
                                ).renderItem(this, index)
                            }
                        }
                    )
                }

                3 -> {
                    LazyColumn {
                        itemsIndexed(
                            items = viewModel.tests.value ?: emptyList(),
                            key = { index, test -> test.id ?: index }
                        ) { index, _ ->
                            StudyTestItemContent(
                                viewModel.tests.value ?: emptyList(),
                                onTestSelected,
                                viewModel,
                                openContentAlert
                            ).renderItem(this, index)
                        }
                    }
                }
            }
        }
    }

    // Every way out of the dialog resets the state to Triple(false, null, null). If the third
    // value is null, the template prints the text null.
    if (openContentAlert.value.first) {
        // While isPrimaryButtonLoading is true, a progress indicator replaces the Purchase button,
        // so a purchase cannot be started. If containPackageId is null, onPurchaseClick is skipped
        // but the dialog still closes.
        AlertDialog(
            onDismissRequest = {
                openContentAlert.value = Triple(false, null, null)
            },
            title = {
                STextView(s = "Purchase Required")
            },
            text = {
                STextView(
                    s = "You need to purchase the package to open this ${openContentAlert.value.third}."
                )
            },
            confirmButton = {
                if (uiState.isPrimaryButtonLoading)
                    CircularProgress()
                else
                    Button(
                        onClick = {
                            viewModel.containPackageId.value?.let(onPurchaseClick)
                            openContentAlert.value = Triple(false, null, null)
                        }
                    ) {
                        STextView(s = "Purchase")
                    }
            },
            dismissButton = {
                Button(
                    onClick = {
                        openContentAlert.value = Triple(false, null, null)
                    }
                ) {
                    STextView(s = "Later")
                }
            }
        )
    }
}
