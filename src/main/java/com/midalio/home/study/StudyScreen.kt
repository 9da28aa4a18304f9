/*
 * Renders the Study tab by collecting the view model's UI state and study list, then picking one
 * of three bodies: a spinner while loading, an empty-state message, or a scrolling list of
 * purchased packages. A refresh can start from pull-to-refresh, the F5 key, or a new value of
 * Trigger.thirdTrigger, and each of these paths calls into the view model. PackagesWithSubCourses
 * draws each package as a card whose sub-course rows are cut to two unless the view model's
 * toggleStates map marks that card's index as expanded. Sub-course taps go back to the caller
 * through onSubCourseClick with the course id, sub-course id and name.
 */
package com.midalio.home.study

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_store

import com.midalio.home.store.components.CourseWithContentCard
import com.selvario.common.triggerer.Trigger
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.STopicCard
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.models.home.StudyListResponse

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudyScreen(
    viewModel: StudyViewModel = koinViewModel(),
    onShowToast: (String, String) -> Unit = { _, _ -> },
    onSubCourseClick: (courseId: String, subCourseId: String, subCourseName: String) -> Unit = { _, _, _ -> }
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val studyList by viewModel.studyList.collectAsStateWithLifecycle()

    // This value keys the effect below, so each new value relaunches it and asks the view model to
    // refresh; recompositions with the same value do not relaunch it.
    val thirdTrigger = Trigger.thirdTrigger.value

    LaunchedEffect(thirdTrigger) {
        viewModel.refreshIfTriggered()
    }

    // Each non-null error is shown as a toast and then handed to resetState.
    uiState.error?.let {
        SToast(it)
        viewModel.resetState()
    }

    // The requester is remembered so one instance stays attached across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Keyed on a remembered object, this runs once on first composition, after the focusRequester
    // modifier is attached, so the Column holds focus and gets F5 without a click.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }

    // Hoisted above the when so one state object is shared by the LazyColumn and the desktop
    // scrollbar.
    val scrollState = rememberLazyListState()

    // Pulling calls the same showLoadingState as F5, and isRefreshing controls the indicator.
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = viewModel::showLoadingState,
        modifier = Modifier.statusBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.F5) {
                        viewModel.showLoadingState()
                        true
                    } else false
                }
                .focusRequester(focusRequester)
                .focusable()
                .imePadding()
        ) {
            SSimpleTitleBar(title = "Study")

            // Branch order matters: loading is checked first, so a reload shows the spinner
            // instead of the empty message.
            when {
                uiState.isUiLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgress()
                    }
                }

                // Both a null list and an empty list land here.
                studyList == null || studyList.orEmpty().isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // verticalScroll gives the empty state scrollable content, so the pull
                        // gesture still has something to act on when nothing is listed.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            STextView(
                                s = "You have not bought any packages or is expired.",
                                modifier = Modifier.padding(horizontal = 12.dp),
                                align = TextAlign.Center
                            )
                        }
                    }
                }

                else -> {
                    // weight(1f) gives the list the height left under the title bar.
                    Box(modifier = Modifier.weight(1f)) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = scrollState
                        ) {
                            // All packages sit in one lazy item, so every card is composed
                            // together rather than one by one.
                            item {
                                PackagesWithSubCourses(
                                    list = studyList.orEmpty(),
                                    onSubCourseClick = onSubCourseClick,
                                    map = viewModel.toggleStates,
                                    onToggle = viewModel::toggleItem
                                )
                            }
                        }
                        // Drawn on top at the right edge and driven by the same scrollState as the
                        // list.
                        setDesktopScrollbar(
                            scrollState, Modifier.align(Alignment.CenterEnd)
                        )
                    }

                }
            }
        }
    }
}


/**
 * Expansion is keyed by list position: a missing key reads as collapsed, and onToggle receives the
 * index. If the list order changes, the expanded state follows the position, not the package.
 */
@Composable
fun PackagesWithSubCourses(
    list: List<StudyListResponse>,
    map: SnapshotStateMap<Int, Boolean>,
    onToggle: (Int) -> Unit,
    onSubCourseClick: (courseId: String, subCourseId: String, subCourseName: String) -> Unit = { _, _, _ -> }
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        list.forEachIndexed { index, item ->
            val showFull = map[index] ?: false

            // The card number is one-based, so the first package shows 1. When packageId is null,
            // the title and subtitle fall back to empty strings.
            CourseWithContentCard(
                index = index + 1,
                title = item.packageId?.packageName.orEmpty(),
                painter = painterResource(Res.drawable.icon_store),
                imageUrl = item.packageId?.bannerImage,
                subtitle = item.packageId?.contentType.orEmpty(),
                modifier = Modifier.padding(bottom = 24.dp)
            ) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0x111B243B))
                        .padding(horizontal = 12.dp)
                ) {
                    // Collapsed cards show only the first two sub-courses
                    val displayList =
                        if (showFull) item.packageId?.listOfSubcources else item.packageId?.listOfSubcources?.take(
                            2
                        )
                    // showDivider is false only for the first row, so dividers appear between rows
                    // and never above the first one.
                    displayList?.forEachIndexed { subIndex, sub ->
                        STopicCard(
                            title = sub.subCourseName.orEmpty(),
                            imageUrl = sub.image?.takeIf { it.isNotEmpty() }
                                ?: "https://assets.example/folder-placeholder.jpg",
                            showDivider = subIndex != 0,
                            onClick = {
                                onSubCourseClick(
                                    sub.courseId,
                                    sub.id,
                                    sub.subCourseName
                                )
                            }
                        )
                    }

                    // The count comes from the full list, not displayList. With 5 sub-courses, a
                    // collapsed card shows 2 rows and "See more", and an expanded card shows 5
                    // rows and "See less". With 2 or fewer, no button is drawn.
                    val totalCount = item.packageId?.listOfSubcources?.size ?: 0
                    if (totalCount > 2) {
                        SSecondaryButton(
                            text = if (showFull) "See less" else "See more",
                            onClick = { onToggle(index) },
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .height(38.dp)
                                .fillMaxWidth(),
                            isFilled = true
                        )
                    }
                }
            }
        }
        // Adds the navigation bar inset plus 12dp below the last card, so the card clears the
        // system bar.
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 12.dp))
    }
}
