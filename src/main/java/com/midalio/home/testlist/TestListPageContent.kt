/*
 * Renders one of three pager pages. Each page shows a chapter-wise test list over a tinted
 * background, with a desktop scrollbar on the right. The class holds three parallel sets of UI
 * state, list scroll state and paging state, one set per page index, plus a shared selection
 * callback, view model and dialog state. renderPage picks the set by page index, reads its current
 * values, builds a remembered click handler and passes them to ChapterWiseTest. The handler either
 * navigates straight to a test or asks the view model for the content package and raises the
 * dialog state.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse

/**
 * The unsuffixed, 1-suffixed and 2-suffixed properties serve pages 0, 1 and 2. Because each page
 * has its own LazyListState, each page keeps its own scroll position.
 */
class TestListPageContent(
    private val uiState: androidx.compose.runtime.State<CommonUiState>,
    private val listState: LazyListState,
    private val onTestSelected: (String) -> Unit,
    private val viewModel: ChapterWiseTestViewModel,
    private val dialogState: MutableState<Triple<Boolean, String, String>>,
    private val pagingState: androidx.compose.runtime.State<PagingState<StudyTestResponse>>,
    private val uiState1: androidx.compose.runtime.State<CommonUiState>,
    private val listState1: LazyListState,
    private val pagingState1: androidx.compose.runtime.State<PagingState<StudyTestResponse>>,
    private val uiState2: androidx.compose.runtime.State<CommonUiState>,
    private val listState2: LazyListState,
    private val pagingState2: androidx.compose.runtime.State<PagingState<StudyTestResponse>>
) {
    @Composable
    fun renderPage(scope: PagerScope, page: Int) {
        // A page index other than 0, 1 or 2 matches no branch, so nothing is composed for it.
        when (page) {
            0 -> {
                Box(
                    modifier = Modifier
                        .background(Color(0xFFF1EEEF))
                ) {
                    // Reading .value during composition subscribes this page to the state, so any
                    // change recomposes it.
                    val state = uiState.value

                    val testsState = pagingState.value

                    // Keyed on the three captured values, so the lambda passed to ChapterWiseTest
                    // is reused across recompositions and rebuilt only when one of them changes.
                    val handler = remember(onTestSelected, viewModel, dialogState) {
                        { packageId: String, contentId: String, isSubscribed: Boolean?, isFree: Boolean? ->
                            if (isSubscribed == true) {
                                // With isSubscribed true, only isFree true navigates directly.
                                // isFree false or null takes the package-and-dialog path instead.
                                // For example, isSubscribed=true and isFree=null ends up at the
                                // dialog.
                                if (isFree == true) {
                                    onTestSelected(contentId)
                                } else {
                                    // The view model is asked about the package with the "test"
                                    // kind. dialogState is then replaced with a new Triple whose
                                    // first element is true, which notifies every composable that
                                    // reads it.
                                    viewModel.getContentPackageId(packageId, "test")
                                    dialogState.value = Triple(true, "", "Test")
                                }
                            } else {
                                // Reached when isSubscribed is false or null, so both navigate
                                // straight to the content id.
                                onTestSelected(contentId)
                            }
                        }
                    }

                    // The handler's four arguments are supplied by ChapterWiseTest for the tapped
                    // item, in the order package id, content id, subscription flag, free flag.
                    ChapterWiseTest(
                        uiState = state,
                        lazyListState = listState,
                        testsPaging = testsState,
                        onNavigateToAttemptTest = handler
                    )
                    // It is placed after the list in the same Box, so it draws on top at the right
                    // edge. It tracks the same listState the list scrolls.
                    setDesktopScrollbar(
                        state = listState,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }

            // Same layout and routing as page 0, but it reads uiState1, pagingState1 and
            // listState1.
            1 -> {
                Box(
                    modifier = Modifier
                        .background(Color(0xFFF1EEEF))
                ) {
                    val state = uiState1.value

                    val testsState = pagingState1.value

                    // Built the same way as page 0's handler and keyed on the same shared values.
                    val handler = remember(onTestSelected, viewModel, dialogState) {
                        { packageId: String, contentId: String, isSubscribed: Boolean?, isFree: Boolean? ->
                            if (isSubscribed == true) {
                                if (isFree == true) {
                                    onTestSelected(contentId)
                                } else {
                                    viewModel.getContentPackageId(packageId, "test")
                                    dialogState.value = Triple(true, "", "Test")
                                }
                            } else {
                                onTestSelected(contentId)
                            }
                        }
                    }

                    ChapterWiseTest(
                        uiState = state,
                        lazyListState = listState1,
                        testsPaging = testsState,
                        onNavigateToAttemptTest = handler
                    )
                    // Bound to listState1, so it follows only this page's list.
                    setDesktopScrollbar(
                        state = listState1,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }

            // Same as page 0, using the 2-suffixed state set.
            2 -> {
                Box(
                    modifier = Modifier
                        .background(Color(0xFFF1EEEF))
                ) {
                    val state = uiState2.value

                    val testsState = pagingState2.value

                    val handler = remember(onTestSelected, viewModel, dialogState) {
                        { packageId: String, contentId: String, isSubscribed: Boolean?, isFree: Boolean? ->
                            if (isSubscribed == true) {
                                if (isFree == true) {
                                    onTestSelected(contentId)
                                } else {
                                    viewModel.getContentPackageId(packageId, "test")
                                    dialogState.value = Triple(true, "", "Test")
                                }
                            } else {
                                onTestSelected(contentId)
                            }
                        }
                    }

                    ChapterWiseTest(
                        uiState = state,
                        lazyListState = listState2,
                        testsPaging = testsState,
                        onNavigateToAttemptTest = handler
                    )
                    // Bound to listState2, matching the list composed just above.
                    setDesktopScrollbar(
                        state = listState2,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }
        }
    }
}
