/*
 * Shows tests in a tabbed, swipeable pager, with each page backed by its own view model, and puts
 * locked paid tests behind a payment dialog. TestListScreen collects each view model's paging and
 * UI state. It watches each page's list position and asks for the next page once the last loaded
 * test comes into view, and it reloads all three sources when Trigger.sixthTrigger becomes true.
 * Each page is drawn by ChapterWiseTest, and a tap goes through one shared callback that either
 * navigates or asks the chapter view model for a package id and opens the dialog, whose confirm
 * button later reads that id back.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.categories.newsecond.components.TestTabsContent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun TestListScreen(
    chapterWiseTestViewModel: ChapterWiseTestViewModel = koinViewModel(),
    completeSetViewModel: CompleteSetViewModel = koinViewModel(),
    subjectiveWiseTestViewModel: SubjectiveWiseTestViewModel = koinViewModel(),
    onChapterSelected: (chapterId: String) -> Unit = {},
    onSubjectSelected: (subjectId: String) -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    // Tab clicks need this scope because animateScrollToPage is a suspend call and click handlers
    // are not coroutines.
    val coroutineScope = rememberCoroutineScope()
    
    // StateFlow collectors
    val chapterTestsPaging by chapterWiseTestViewModel.testsPaging.collectAsStateWithLifecycle()
    val completeSetPaging by completeSetViewModel.pagingState.collectAsStateWithLifecycle()
    val subjectivePaging by subjectiveWiseTestViewModel.pagingState.collectAsStateWithLifecycle()
    val chapterUiState by chapterWiseTestViewModel.uiState.collectAsStateWithLifecycle()
    val completeSetUiState by completeSetViewModel.uiState.collectAsStateWithLifecycle()
    val subjectiveUiState by subjectiveWiseTestViewModel.uiState.collectAsStateWithLifecycle()
    
    // Dialog state: (show, first value, third value is shown in the dialog message)
    var showDialog by rememberSaveable { 
        // Saveable, so an open dialog stays open across configuration changes; every close path
        // resets it to Triple(false, null, null).
        mutableStateOf<Triple<Boolean, String?, String?>>(Triple(false, null, null))
    }
    
    // Auto-refresh
    LaunchedEffect(Trigger.sixthTrigger.value) {
        // The effect restarts on every change of the trigger value and also runs on first
        // composition; this check means only a true value reloads, and a change back to false does
        // nothing.
        if (Trigger.sixthTrigger.value) {
            chapterWiseTestViewModel.reloadTestData()
            completeSetViewModel.loadInitialData()
            subjectiveWiseTestViewModel.loadInitialData()
        }
    }
    
    // Pager
    val pagerState = rememberPagerState(initialPage = 0) { TestTabsContent.entries.size }
    // Derived state makes readers recompose only when the settled page index changes, not on every
    // frame of a swipe.
    val currentTabIndex by remember {
        derivedStateOf { pagerState.currentPage }
    }
    
    // Lazy list states
    val chapterLazyListState = rememberLazyListState()
    // The list states are hoisted above the pager so each page keeps its own scroll position when
    // it leaves composition, and each effect below watches only its own list.
    val completeSetLazyListState = rememberLazyListState()
    val subjectiveLazyListState = rememberLazyListState()
    
    // Pagination triggers
    LaunchedEffect(chapterLazyListState) {
        // Reading the delegated paging value inside collect gives its current value at each
        // emission, not the value from when the effect started, so the isLoading and page-count
        // guards stay current.
        snapshotFlow { chapterLazyListState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                // Example: with 20 loaded tests, lastIndex is 19, so seeing index 19, the loading
                // row or the trailing spacer triggers a load when currentPage 2 < totalPages 5,
                // but not at 5 of 5. With no tests, lastIndex is -1, so the always-present spacer
                // alone triggers a load.
                if (lastVisibleIndex >= chapterTestsPaging.items.lastIndex &&
                    !chapterTestsPaging.isLoading && chapterTestsPaging.currentPage < chapterTestsPaging.totalPages
                ) {
                    // The isLoading and page-count checks stop the same page from being requested
                    // again on every layout change while a request is in flight or after the last
                    // page.
                    chapterWiseTestViewModel.loadChaptersNextPage()
                }
            }
    }
    
    // Same rule as the chapter list, applied to the complete-set list and its own paging state.
    LaunchedEffect(completeSetLazyListState) {
        snapshotFlow { completeSetLazyListState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                if (lastVisibleIndex >= completeSetPaging.items.lastIndex &&
                    !completeSetPaging.isLoading && completeSetPaging.currentPage < completeSetPaging.totalPages
                ) {
                    completeSetViewModel.loadChaptersNextPage()
                }
            }
    }
    
    // Same rule again for the subjective list; each of the three effects calls only its own view
    // model.
    LaunchedEffect(subjectiveLazyListState) {
        snapshotFlow { subjectiveLazyListState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                if (lastVisibleIndex >= subjectivePaging.items.lastIndex &&
                    !subjectivePaging.isLoading && subjectivePaging.currentPage < subjectivePaging.totalPages
                ) {
                    subjectiveWiseTestViewModel.loadChaptersNextPage()
                }
            }
    }
    
    // The title text is the chapterId held by the chapter view model.
    STitleBar(
        title = chapterWiseTestViewModel.chapterId,
        onBackClick = onBackClick,
        verticalPadding = 0.dp,
        scrollable = false
    ) {
        // The pager takes weight(1f), so it fills whatever height remains below the tab row.
        Column {
            // Tabs
            ScrollableTabRow(
                selectedTabIndex = currentTabIndex,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                containerColor = MaterialTheme.colorScheme.onPrimary,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[currentTabIndex]),
                        color = Color.Black
                    )
                },
                divider = {}
            ) {
                // Tabs follow TestTabsContent order, the same count the pager uses, so tab index
                // and page index match. A click scrolls the pager, and currentTabIndex then
                // follows pagerState, so tapping and swiping share one source of truth.
                TestTabsContent.entries.forEachIndexed { index, tabName ->
                    Tab(
                        text = {
                            Text(
                                modifier = Modifier.padding(top = 10.dp),
                                text = tabName.title,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp
                            )
                        },
                        selected = currentTabIndex == index,
                        onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } }
                    )
                }
            }
            
            // Pages
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) { index ->
                val onNavigateToAttemptTest: (String, String, Boolean, Boolean) -> Unit =
                    { packageId, testId, isLocked, isFree ->
                        if (isLocked && !isFree) {
                            // Only a test that is locked and not free opens the dialog; a locked
                            // but free test navigates like an unlocked one. The package lookup
                            // always goes to the chapter view model, whichever page was tapped.
                            chapterWiseTestViewModel.getContentPackageId(packageId, "test")
                            showDialog = Triple(true, packageId, "Test")
                        } else {
                            // The test id, not the package id, is what navigation receives.
                            onChapterSelected(testId)
                        }
                    }
                // Page 0 shows chapter tests and page 1 the complete set; any other index falls
                // through to the subjective list.
                when (index) {
                    0 -> ChapterWiseTest(
                        uiState = chapterUiState,
                        lazyListState = chapterLazyListState,
                        testsPaging = chapterTestsPaging,
                        onNavigateToAttemptTest = onNavigateToAttemptTest
                    )
                    1 -> ChapterWiseTest(
                        uiState = completeSetUiState,
                        lazyListState = completeSetLazyListState,
                        testsPaging = completeSetPaging,
                        onNavigateToAttemptTest = onNavigateToAttemptTest
                    )
                    else -> ChapterWiseTest(
                        uiState = subjectiveUiState,
                        lazyListState = subjectiveLazyListState,
                        testsPaging = subjectivePaging,
                        onNavigateToAttemptTest = onNavigateToAttemptTest
                    )
                }
            }
        }
    }
    
    // Upgrade dialog
    if (showDialog.first) {
        // Pay Now hands containPackageId to onSubjectSelected only when it is non-null; in either
        // case the dialog closes. While chapterUiState reports its primary button as loading, a
        // spinner replaces the button.
        AlertDialog(
            onDismissRequest = { showDialog = Triple(false, null, null) },
            confirmButton = {
                if (chapterUiState.isPrimaryButtonLoading) {
                    CircularProgress()
                } else {
                    Button(onClick = {
                        chapterWiseTestViewModel.containPackageId.value?.let { onSubjectSelected(it) }
                        showDialog = Triple(false, null, null)
                    }) { Text("Pay Now") }
                }
            },
            dismissButton = {
                Button(onClick = { showDialog = Triple(false, null, null) }) { Text("Cancel") }
            },
            title = { Text("Payment Required", fontWeight = FontWeight.Bold) },
            text = {
                STextView("You need to purchase the package to open this ${showDialog.third}.")
            }
        )
    }
}

/**
 * Draws one page of tests. It shows a centred spinner while the UI state is loading and a "No
 * Tests Found" message when loading is done and there are no items. It always emits the list, with
 * the tests, then a spinner row while the next page is loading, then a bottom spacer. Taps are
 * passed up unchanged through onNavigateToAttemptTest.
 */
@Composable
fun ChapterWiseTest(
    uiState: CommonUiState,
    lazyListState: LazyListState,
    testsPaging: PagingState<StudyTestResponse>,
    onNavigateToAttemptTest: (packageId: String, testId: String, isLocked: Boolean, isFree: Boolean) -> Unit
) {
    if (uiState.isUiLoading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgress()
        }
    }
    
    // These boxes do not replace the list; the LazyColumn below is emitted in every state as well.
    if (!uiState.isUiLoading && testsPaging.items.isNullOrEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            STextView("No Tests Found")
        }
    }
    
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState
    ) {
        // No key is given, so rows are identified by position; the index argument is ignored.
        itemsIndexed(testsPaging.items) { _, item ->
            ChapterWiseTestItem(
                test = item,
                onAttemptTest = onNavigateToAttemptTest
            )
        }
        
        // This row comes after the last test, which is why the pagination checks use >= lastIndex
        // rather than ==.
        if (testsPaging.isLoading) {
            item {
                CircularProgress()
            }
        }
        
        // Because this spacer is always present, the list always has at least one visible item, so
        // an empty page still reports a last visible index to the pagination effect.
        item {
            Spacer(Modifier.height(16.dp))
        }
    }
}
