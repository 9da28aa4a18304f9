/*
 * Shows one category's chapters in three swipeable tabs (videos, notes and tests), each fed by its
 * own view model's paging and UI-state flows. A tab row and a HorizontalPager share one pager
 * state, so tapping a tab or swiping keeps both in step. Each tab's list has its own
 * LazyListState, watched by a snapshotFlow that hands the visible items to a next-page collector.
 * A click on a locked, unpurchased chapter in any tab asks the video view model for a package id
 * and opens a purchase dialog. That dialog reads the package id and loading flag from the video
 * view model alone.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.categories.newsecond.components.ContentTabs
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NewCategorySecondScreen(
    videoViewModel: ChapterWithVideosViewModel = koinViewModel(),
    notesViewModel: ChaptersWithNotesViewModel = koinViewModel(),
    testViewModel: ChapterWithTestViewModel = koinViewModel(),
    onNoteItemClick: (String, String) -> Unit = { _, _ -> },
    onTestItemClick: (String) -> Unit = {},
    onPurchaseClick: (String) -> Unit = {},
    onVideoItemClick: (String, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {

    val coroutineScope = rememberCoroutineScope()

    // These State holders are kept undelegated because the next-page effects below are keyed only
    // on their list states and never restart when paging changes, so they receive the holder
    // rather than a value captured at launch.
    val videoPagingState = videoViewModel.chaptersFlow.collectAsStateWithLifecycle()
    val notesPagingState = notesViewModel.pagingState.collectAsStateWithLifecycle()
    val testPagingState = testViewModel.chapters.collectAsStateWithLifecycle()
    val videoPaging by videoPagingState
    val notesPaging by notesPagingState
    val testPaging by testPagingState

    val videoUiState by videoViewModel.uiStateFlow.collectAsStateWithLifecycle()
    val notesUiState by notesViewModel.uiState.collectAsStateWithLifecycle()
    val testUiState by testViewModel.uiState.collectAsStateWithLifecycle()

    // The locale is Nepali with full names and format style. It is rebuilt on every recomposition
    // and is passed to the video and notes lists only.
    val locale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI,
        NepaliDateFormatStyle.FULL,
        NameFormat.FULL,
        NameFormat.FULL
    )

    // The page count comes from ContentTabs, but the pager maps page 0 to videos, page 1 to notes
    // and every other page to tests, so the entry order must match that mapping.
    val pagerState = rememberPagerState { ContentTabs.entries.size }
    // derivedStateOf limits recomposition of its readers to real page changes. The tab highlight
    // follows the pager's current page, not the last tap.
    val selectedTabIndex by remember { derivedStateOf { pagerState.currentPage } }

    // Purchase dialog: (visible, chapter id, chapter name)
    var showPurchaseDialog by rememberSaveable {
        // The third element holds the content kind ("video", "note" or "test") that the dialog
        // text shows. rememberSaveable keeps an open dialog across configuration changes.
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }

    // Keyed on the trigger's value, this runs on first composition and again each time the value
    // flips. It refreshes all three view models only while the value is true.
    LaunchedEffect(Trigger.firstTrigger.value) {
        if (Trigger.firstTrigger.value) {
            videoViewModel.refreshIfTriggered()
            notesViewModel.reloadIfTriggered()
            testViewModel.refreshIfTriggered()
        }
    }

    // Each tab owns its list state, so a tab's scroll position does not depend on the other tabs.
    // The next-page effects are keyed on these states.
    val videoListState = rememberLazyListState()
    val notesListState = rememberLazyListState()
    val testListState = rememberLazyListState()

    // Load the next page once the end of each list becomes visible
    LaunchedEffect(videoListState) {
        // snapshotFlow emits whenever the visible items change. The collector gets the view model
        // and live paging state to decide when to load more.
        snapshotFlow { videoListState.layoutInfo.visibleItemsInfo }
            .collect(VideosNextPageCollector(videoViewModel, videoPagingState))
    }

    LaunchedEffect(notesListState) {
        snapshotFlow { notesListState.layoutInfo.visibleItemsInfo }
            .collect(NotesNextPageCollector(notesViewModel, notesPagingState))
    }

    LaunchedEffect(testListState) {
        snapshotFlow { testListState.layoutInfo.visibleItemsInfo }
            .collect(TestsNextPageCollector(testViewModel, testPagingState))
    }

    STitleBar(
        title = videoViewModel.categoryName,
        onBackClick = onBack,
        horizontalPadding = 0.dp,
        scrollable = false
    ) {
        // The tab row stays fixed on top while the pager, with weight(1f), fills the remaining
        // height.
        Column {

            // Sticky TabRow
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = MaterialTheme.colorScheme.background,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
                    )
                },
                divider = {}
            ) {
                ContentTabs.entries.forEachIndexed { index, tab ->
                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {
                            coroutineScope.launch {
                                // The animation runs in the screen's coroutine scope.
                                // selectedTabIndex updates only as the pager's current page
                                // changes.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = { Text(tab.title) }
                    )
                }
            }

            // Scrollable content with HorizontalPager for swiping
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                when (page) {
                    // The video lock flag is nullable, so `== true` treats a null flag as unlocked
                    // and opens the item directly.
                    0 -> ChapterWithVideo(
                        videoUiState,
                        videoListState,
                        videoPaging,
                        videoViewModel.expandedItems,
                        onToggle = { videoViewModel.toggleItemExpanded(it) },
                        locale = locale,
                        onItemClick = { chapterId, chapterName, chapterIsLocked, chapterIsPurchased ->
                            if (chapterIsLocked == true && !chapterIsPurchased) {
                                // The package lookup runs before the dialog opens, and the
                                // dialog's confirm button reads the result from videoViewModel.
                                // This is why the notes and tests tabs also route through
                                // videoViewModel.
                                videoViewModel.getContentPackageId(chapterId, "video")
                                showPurchaseDialog = Triple(true, chapterId, "video")
                            } else {
                                // Unlocked or already purchased chapters pass chapter id and name
                                // to the caller.
                                onVideoItemClick(chapterId, chapterName)
                            }
                        })

                    1 -> ChapterWithNotes(
                        notesUiState,
                        notesListState,
                        notesPaging,
                        notesViewModel.expandedStates,
                        onToggle = { notesViewModel.toggleExpanded(it) },
                        locale = locale,
                        onItemClick = { noteId, chapterId, chapterName, chapterIsLocked, chapterIsPurchased ->
                            if (chapterIsLocked && !chapterIsPurchased) {
                                // Notes look up the package by the note id, not by the chapter id
                                // that the open callback receives.
                                videoViewModel.getContentPackageId(noteId, "note")
                                showPurchaseDialog = Triple(true, noteId, "note")
                            } else {
                                onNoteItemClick(chapterId, chapterName)
                            }
                        })

                    else -> ChapterWithTests(
                        testUiState,
                        testListState,
                        testPaging,
                        testViewModel.expandedItems,
                        onToggle = { testViewModel.toggleExpanded(it) },
                        onItemClick = { chapterId, chapterName, chapterIsLocked, chapterIsPurchased ->
                            if (chapterIsLocked && !chapterIsPurchased) {
                                videoViewModel.getContentPackageId(chapterId, "test")
                                showPurchaseDialog = Triple(true, chapterId, "test")
                            } else {
                                // The tests callback receives only the chapter name.
                                onTestItemClick(chapterName)
                            }
                        })
                }
            }
        }
    }

    // The dialog is composed outside the title bar, so it covers the whole screen whichever tab is
    // showing.
    if (showPurchaseDialog.first) {
        AlertDialog(
            onDismissRequest = { showPurchaseDialog = Triple(false, null, null) },
            confirmButton = {
                if (videoUiState.isPrimaryButtonLoading) {
                    // While the video UI state reports the primary button as loading, a spinner
                    // replaces the Purchase button.
                    CircularProgress()
                } else {
                    Button(
                        onClick = {
                            if (!videoViewModel.selectedPackageId.value.isNullOrEmpty()) {
                                // With a null or empty package id, the dialog just closes without
                                // calling onPurchaseClick.
                                onPurchaseClick(videoViewModel.selectedPackageId.value!!)
                            }
                            showPurchaseDialog = Triple(false, null, null)
                        },
                        modifier = Modifier
                    ) {
                        STextView(s = "Purchase")
                    }
                }
            },
            dismissButton = {
                Button(
                    onClick = { showPurchaseDialog = Triple(false, null, null) },
                    modifier = Modifier
                ) {
                    STextView(s = "Cancel")
                }
            },
            title = { STextView(s = "Purchase Required") },
            text = {
                STextView(s = "You need to purchase the package to open this " + showPurchaseDialog.third + ".")
            }
        )
    }
}

/**
 * Renders the video tab. A loading overlay, an empty-state message and the list are three separate
 * blocks, not alternatives, so the list is always composed beneath any overlay.
 */
@Composable
fun ChapterWithVideo(
    state: CommonUiState,
    listState: LazyListState,
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    onToggle: (Int) -> Unit,
    locale: NepaliDateLocale,
    onItemClick: (String, String, Boolean?, Boolean) -> Unit = { _, _, _, _ -> },
) {

    // Shows a full-page spinner while the first load runs.
    if (state.isUiLoading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }
    // "No Chapters Found" shows only once loading has finished and the list is null or empty.
    if (!state.isUiLoading && pagingState.items.isNullOrEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            STextView(s = "No Chapters Found")
        }
    }
    // The list stays in composition even while loading or empty, so the list state stays attached
    // and the next-page flow keeps receiving layout updates.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = listState
    ) {
        buildVideoItems(
            pagingState = pagingState,
            expandedMap = expandedMap,
            locale = locale,
            onItemClick = onItemClick,
            onToggle = onToggle
        )
    }
}

/**
 * Same layout as the video tab. Its click callback carries note id, chapter id, chapter name, a
 * non-null locked flag and a purchased flag.
 */
@Composable
fun ChapterWithNotes(
    state: CommonUiState,
    listState: LazyListState,
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    onToggle: (Int) -> Unit,
    locale: NepaliDateLocale,
    onItemClick: (String, String, String, Boolean, Boolean) -> Unit,
) {
    if (state.isUiLoading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }
    if (!state.isUiLoading && pagingState.items.isNullOrEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            STextView(s = "No Chapters Found")
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = listState
    ) {
        buildNoteItems(
            pagingState = pagingState,
            expandedMap = expandedMap,
            locale = locale,
            onItemClick = onItemClick,
            onToggle = onToggle
        )
    }
}

/**
 * Same layout as the other tabs but without a locale. The click callback takes chapter id, name,
 * locked and purchased as non-null flags.
 */
@Composable
fun ChapterWithTests(
    state: CommonUiState,
    listState: LazyListState,
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    onToggle: (Int) -> Unit,
    onItemClick: (String, String, Boolean, Boolean) -> Unit,
) {

    if (state.isUiLoading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }
    if (!state.isUiLoading && pagingState.items.isNullOrEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            STextView(s = "No Chapters Found")
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = listState
    ) {
        buildTestItems(
            pagingState = pagingState,
            expandedMap = expandedMap,
            onItemClick = onItemClick,
            onToggle = onToggle
        )
    }
}

/**
 * Emits one row per paged item, then a spinner row while another page loads, then a bottom spacer
 * that is always the last item.
 */
private fun LazyListScope.buildVideoItems(
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    locale: NepaliDateLocale,
    onItemClick: (String, String, Boolean?, Boolean) -> Unit,
    onToggle: (Int) -> Unit
) {
    val items = pagingState.items
    // Each row builds a ChapterItemsContent holding the whole list and renders by index, so a row
    // can read neighbouring items if needed.
    itemsIndexed(items) { index, _ ->
        with(ChapterItemsContent(items, expandedMap, locale, onItemClick, onToggle)) { renderItem(index) }
    }

    // The spinner row sits after the loaded items, so it appears at the bottom while the next page
    // loads.
    if (pagingState.isLoading) item {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }

    // The spacer leaves a 16 dp gap below the last row or spinner.
    item {
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Mirrors buildVideoItems but renders rows through NotesItemContent and its ItemContent.
 */
private fun LazyListScope.buildNoteItems(
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    locale: NepaliDateLocale,
    onItemClick: (String, String, String, Boolean, Boolean) -> Unit,
    onToggle: (Int) -> Unit
) {
    val items = pagingState.items
    itemsIndexed(items) { index, _ ->
        with(NotesItemContent(items, expandedMap, locale, onItemClick, onToggle)) { ItemContent(index) }
    }

    if (pagingState.isLoading) item {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }

    item {
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Mirrors the other builders, but adapts the row's callback to the tab's non-null signature.
 */
private fun LazyListScope.buildTestItems(
    pagingState: PagingState<SuggestedSubject>,
    expandedMap: SnapshotStateMap<Int, Boolean>,
    onItemClick: (String, String, Boolean, Boolean) -> Unit,
    onToggle: (Int) -> Unit
) {
    val items = pagingState.items
    // The adapter turns nullable flags into booleans with `== true`, so null locked means unlocked
    // and null purchased means not purchased. For example, (id, json, null, null) becomes (id,
    // json, false, false). The item scope is passed to ItemContent explicitly as `this`.
    itemsIndexed(items) { index, _ ->
        ChapterWithTestsItemContent(items, expandedMap, { id, json, isPaid, isPurchased ->
            onItemClick(id, json, isPaid == true, isPurchased == true)
        }, onToggle).ItemContent(this, index)
    }

    // The loading footer follows the same rule as the other two tabs.
    if (pagingState.isLoading) item {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgress()
        }
    }

    item {
        Spacer(Modifier.height(16.dp))
    }
}
