/*
 * Builds the main dashboard screen as one pull-to-refresh, scrolling list, plus the small animated
 * icons and the details dialog it uses. DashboardScreen collects the view model's state flows and
 * feeds them into list sections, passing navigation callbacks down unchanged. Joining a meeting
 * takes three steps: an open event from the view model sets a saved flag, and the flag's branch at
 * the bottom of the screen then starts the meeting (or opens a URL on desktop) and clears itself.
 * DataDialog and SSelectionDropdown form a form whose field values live in the view model: each
 * edit calls a setter, and the updated flow recomposes the dialog.
 */
package com.midalio.home.dashboard

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGesturesPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_right
import astra.composeapp.generated.resources.bookmark_fill
import astra.composeapp.generated.resources.test_hammer_only_light
import norderio.videoplayer.util.isDesktop
import com.midalio.home.dashboard.components.ProfileTitleBar
import com.selvario.common.triggerer.Trigger
import com.selvario.components.image.SImageView
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.toast.SToast
import com.selvario.home.dashboard.event.OpenZoomEvent
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.zoom.startZoom
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onNotificationsClick: () -> Unit = {},
    onCategoryClick: (String, String, String) -> Unit = { _, _, _ -> },
    onSecondaryClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onVideoClick: (String, String) -> Unit = { _, _ -> },
    onCaseLawClick: (String, String) -> Unit = { _, _ -> },
    onNoticeClick: (String, String) -> Unit = { _, _ -> },
    onCourseSelected: (String) -> Unit = { _ -> },
    onPrimaryAction: () -> Unit = {},
    onSuccessStoryClick: (String) -> Unit = { _ -> },
    onDataSubmit: (String, String, String, String, String, String) -> Unit = { _, _, _, _, _, _ -> },
    onUniversitySelected: (String) -> Unit = { _ -> },
    onDataConfirm: (String, String, String, String, String, String, Boolean) -> Unit = { _, _, _, _, _, _, _ -> },
    onSuggestionClick: (String, String) -> Unit = { _: String, _: String -> },
    onPagerAction: () -> Unit = {},
    viewModel: DashboardViewModel = koinViewModel()
) {
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses when the
    // lifecycle drops below started and resumes with the latest value, and each new value
    // recomposes the screen.
    val userName = viewModel.userName.collectAsStateWithLifecycle()
    viewModel.subCourseIds.collectAsStateWithLifecycle()
    val liveVideos = viewModel.videos.collectAsStateWithLifecycle()
    val caseLaws = viewModel.caseLawsState.collectAsStateWithLifecycle()
    val email = viewModel.emailState.collectAsStateWithLifecycle()
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val studyTests = viewModel.studyTestsState.collectAsStateWithLifecycle()
    val zoomListResponses = viewModel.zoomListResponsesState.collectAsStateWithLifecycle()
    val suggestions = viewModel.suggestedSubjects.collectAsStateWithLifecycle()
    val notices = viewModel.noticesState.collectAsStateWithLifecycle()
    val connectivity = viewModel.connectivityStatus.collectAsStateWithLifecycle()
    val categoryPackages = viewModel.categaryPackagesState.collectAsStateWithLifecycle()
    // openZoomEventsFlow needs an explicit initial value of null, so until an event is emitted the
    // effect below finds nothing to handle.
    val openZoomEvent = viewModel.openZoomEventsFlow.collectAsStateWithLifecycle(initialValue = null)

    // The flag is saved with rememberSaveable, so a pending meeting launch survives a
    // configuration change; it is cleared again in the launch branch at the end of this function.
    val zoomTrigger = rememberSaveable { mutableStateOf(false) }
    // Full Nepali names for both name formats; the locale is passed only to the meeting and
    // study-test rows for their date text.
    val nepaliDateLocale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI,
        NepaliDateFormatStyle.FULL,
        NameFormat.FULL,
        NameFormat.FULL
    )
    val uriHandler = LocalUriHandler.current

    // The effect is keyed on the event value, so it runs again only when a different event
    // arrives. The event is cleared right after the flag is set, so the same event is not handled
    // twice.
    LaunchedEffect(openZoomEvent.value) {
        openZoomEvent.value?.let { event ->
            when (event) {
                is OpenZoomEvent.OpenZoom -> {
                    zoomTrigger.value = true
                    viewModel.clearZoomResponseEvent()
                }
            }
        }
    }

    var expanded by rememberSaveable { mutableStateOf(false) }
    val sliderItems = viewModel.topReviews.collectAsStateWithLifecycle()
    // Each pager reads its page count from a lambda, so it follows its list as the list loads; a
    // null list gives zero pages rather than failing.
    val pagerState = rememberPagerState { sliderItems.value?.size ?: 0 }
    val hammerPagerState = rememberPagerState { caseLaws.value?.size ?: 0 }
    val noticePagerState = rememberPagerState { notices.value?.size ?: 0 }
    // remember keeps one FocusRequester across recompositions, so the requestFocus call below and
    // the focusRequester modifier use the same instance.
    val dashboardFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, this runs once when the screen enters composition and gives the column focus,
    // so its key handler receives key events without a tap first.
    LaunchedEffect(Unit) {
        dashboardFocusRequester.requestFocus()
    }

    // Reload whenever the shared trigger changes
    LaunchedEffect(Trigger.firstTrigger.value) {
        // LaunchedEffect cancels the previous run when its key changes, so an earlier refresh
        // still running is stopped before the new one starts.
        viewModel.refreshIfTriggered()
    }

    // The error text is read from the UI state; it is shown as a toast once and then cleared.
    val universityStatusMessage = uiState.value.error

    // The message is cleared right after the toast is composed, so the next state has no error and
    // this branch does not show the same message again.
    if (universityStatusMessage != null)
    {
        SToast(universityStatusMessage)
        viewModel.clearUiMessage()
    }

    // The list state is created here, not inside the list, so the LazyColumn and the desktop
    // scrollbar below share one scroll position.
    val lazyListState = rememberLazyListState()

    // The refresh indicator follows uiState.isRefreshing alone. Pulling only calls setRefreshing,
    // so the indicator stays visible until the view model turns that flag off.
    PullToRefreshBox(
        isRefreshing = uiState.value.isRefreshing,
        onRefresh = {
            viewModel.setRefreshing()
        }
    ) {
        // Modifier order matters: onPreviewKeyEvent sees key events before any focused child does,
        // and focusRequester has to come before focusable so that requestFocus targets this node.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(DashboardKeyHandler(viewModel))
                .focusRequester(dashboardFocusRequester)
                .focusable()
                .safeGesturesPadding()
        ) {
            // The arguments are passed by position. The third one routes its action through
            // onCourseSelected with the fixed string "Notification".
            ProfileTitleBar(
                Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
                userName.value.orEmpty(),
                email.value,
                { onCourseSelected("Notification") },
                onPrimaryAction,
                onSecondaryClick
            )
            // While the whole screen is loading, a centered spinner takes the place of the list;
            // the title bar above it stays visible.
            if (uiState.value.isUiLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            } else {
                // weight(1f) gives the list whatever height is left below the title bar. The Box
                // lets the scrollbar sit over the list's right edge.
                Box(modifier = Modifier.weight(1f)) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyListState,
                    ) {
                        // Welcome block — scroll with content. The details dialog is composed in it: a
                        // lazy list drops a first item of zero size, and the dialog alone has none.
                        item {
                            DashboardItemContent(viewModel).ItemContent(this)
                            Column(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    top = 16.dp
                                )
                            ) {
                                Text(
                                    text = "खाता: ${userName.value.orEmpty()}",
                                    fontSize = 16.sp,
                                )
                                Text(
                                    lineHeight = 50.sp,
                                    fontSize = 25.sp,
                                    textDecoration = TextDecoration.Underline,
                                    text = "🙏 आफ्नो अदालती अभ्यास आजै सुरु गर्नुहोस्!",
                                    overflow = TextOverflow.Clip
                                )
                            }
                        }

                        // Rows are created by index. Each row wraps the whole current list, the
                        // shared UI and connectivity state and the locale in a new ZoomItem, and
                        // the wrapper renders the entry at that index.
                        items(zoomListResponses.value.size) { index ->
                            with(ZoomItem(zoomListResponses.value, uiState, connectivity, viewModel, nepaliDateLocale)) { Content(index) }
                        }

                        // A null suggestion list gives no rows, because orEmpty turns it into an
                        // empty list.
                        items(suggestions.value.orEmpty()) { subject ->
                            SuggestedSubjectItem(subject)
                        }

                        // Same index pattern as the meeting rows: each row wraps the whole test
                        // list and renders entry index, and a tap goes to onSuccessStoryClick.
                        items(studyTests.value.size) { index ->
                            with(StudyTestItem(studyTests.value, uiState, onSuccessStoryClick, nepaliDateLocale)) { Content(index) }
                        }

                        // Category / package cards
                        item {
                            // The item scope is passed as the first argument, along with the
                            // package state and the callbacks the cards use for confirming data,
                            // choosing a university, opening a category, tapping a suggestion and
                            // pager actions.
                            renderCategoryPackages(
                                this,
                                categoryPackages,
                                viewModel,
                                onDataConfirm,
                                onUniversitySelected,
                                onCategoryClick,
                                onSuggestionClick,
                                onPagerAction
                            )
                        }

                        // Live videos
                        item {
                            // Both video sections receive the same state, so an update to the live
                            // video list redraws both.
                            renderSuggestedVideos(this, liveVideos)
                        }
                        item {
                            with(DashboardVideoList(liveVideos, onVideoClick)) { VideoList() }
                        }

                        // Notices
                        item {
                            // The notice header and the notice pager both read the same notices
                            // state, so they always show the same list.
                            with(NoticeBoardSection(notices, onCourseSelected)) { NoticeBoardContent() }
                        }
                        item {
                            with(NoticePagerSection(noticePagerState, notices, onNoticeClick)) { NoticePagerContent() }
                        }

                        item {
                            // The review pager uses pagerState, whose page count comes from
                            // topReviews as set up above.
                            PagerWithIndicatorItem(pagerState, viewModel).PagerWithIndicator(this)
                        }

                        // Case laws
                        item {
                            with(DashboardSuccessStoriesHeader(viewModel)) { SuccessStoriesHeader() }
                        }
                        item {
                            // The case-law pager uses the list value read at this point, and its
                            // page count comes from the same caseLaws state, so the count and the
                            // pages match.
                            CaseLawPager(hammerPagerState, caseLaws.value, onCaseLawClick)
                        }

                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }

                    // Desktop scrollbar for the dashboard list
                    setDesktopScrollbar(
                        lazyListState,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }
        }
    }

    // The dismiss callback does nothing, and back press and outside taps are disabled, so the
    // spinner dialog goes away only when isZoomLoading becomes false.
    if (uiState.value.isZoomLoading) {
        BasicAlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            CircularProgress()
        }
    }

    // This branch runs during composition. On mobile the flag is reset before startZoom is called,
    // so a recomposition from the flag change does not start a second meeting.
    if (zoomTrigger.value) {
        if(!isDesktop()) {
            zoomTrigger.value = false
            // Any value missing from the signature state becomes an empty string before it is
            // passed to startZoom.
            val signature = viewModel.zoomSignatureState.value?.signature ?: ""
            val meetingId = viewModel.zoomSignatureState.value?.meetingId ?: ""
            val meetingPassword =
                viewModel.zoomSignatureState.value?.meetingPassword ?: ""
            val displayName = viewModel.studentIdState.value.toString()
            val courseIds = viewModel.courseIds.value.toString()
            val userNameValue = viewModel.userName.value.toString()

            // Arguments go by position: the signature, meeting id and password, then the three
            // values turned into text above, then two callbacks. Both callbacks turn loading off.
            // Only the first one passes its result on as a UI message.
            startZoom(
                signature,
                meetingId,
                meetingPassword,
                displayName,
                courseIds,
                userNameValue,
                { result ->
                    viewModel.setLoading(false)
                    viewModel.setUiMessage(result)
                },
                { _ ->
                    viewModel.setLoading(false)
                }
            )
        }else{
            // On desktop no meeting starts in the app. The redirect URL is opened through the
            // platform's URI handler, and the flag and loading state are cleared straight away.
            val redirectUrl = viewModel.zoomSignatureState.value?.redirectUrl ?: ""
            uriHandler.openUri(redirectUrl)
            zoomTrigger.value = false
            viewModel.setLoading(false)
        }
    }
}

/**
 * The arrow moves linearly from 0 to 16 dp in 500 ms and back in another 500 ms, one full swing
 * per second, for as long as it stays in composition.
 */
@Composable
fun AnimatedArrowRightLoop() {
    val transition = rememberInfiniteTransition(label = "ArrowTransition")

    // How far the arrow slides to the right
    val targetX = 16f

    // The animated value is a plain float that is used as dp in the offset modifier. At the
    // halfway point of a forward run it reads 8f, which moves the icon 8 dp to the right.
    val offsetX by transition.animateFloat(
        initialValue = 0f,
        targetValue = targetX,

        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 500,
                easing = LinearEasing
            ),

            // RepeatMode.Reverse turns the movement into a back-and-forth slide.
            repeatMode = RepeatMode.Reverse
        ),
        label = "OffsetXFloat"
    )

    // The end padding keeps room after the icon. The offset moves only how the icon is drawn, so
    // the arrow can slide past its own bounds into that padding.
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier.padding(end = 4.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.arrow_right),
                contentDescription = "Live Arrow",
                tint = Color.LightGray,
                modifier = Modifier
                    .offset(x = offsetX.dp) // Apply the animation
                    .size(32.dp),
            )
        }
    }
}

/**
 * Two infinite transitions with the same 500 ms linear, reversing spec run in step. As the icon
 * slides from 0 to 5 dp, the hammer turns from 0 to 30 degrees, and both come back together.
 */
@Composable
fun AnimatedHammerSwingLoop() {
    val transition = rememberInfiniteTransition(label = "ArrowTransition")

    // The rotation is in degrees; a positive rotationZ in Compose turns the layer clockwise.
    val hammerRotationTarget = 30f

    // Slide the whole icon back and forth
    val offsetX by transition.animateFloat(
        initialValue = 0f,
        targetValue = 5f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "OffsetXFloat"
    )

    val hammerTransition = rememberInfiniteTransition(label = "HammerSwing")

    // Swing the hammer
    val hammerRotation by hammerTransition.animateFloat(
        initialValue = 0f,
        targetValue = hammerRotationTarget,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "RotationZ"
    )

    // The outer box is 23 by 27 dp. The bookmark fills 18 by 23 dp at its top-left, and the 15 dp
    // hammer box sits at its bottom-right, so the hammer covers x 8 to 23 and y 12 to 27 and
    // overlaps the bookmark's lower right. The rotation happens in graphicsLayer, so it changes
    // only drawing and leaves the layout unchanged.
    Box(
        modifier = Modifier
            .offset(x = offsetX.dp)
            .width(23.dp)
            .height(27.dp)
    ) {
        // Background image
        SImageView(
            painter = painterResource(Res.drawable.bookmark_fill),
            modifier = Modifier
                .width(18.dp)
                .height(23.dp)
                .align(Alignment.TopStart),
            contentDescription = "Swinging Hammer"
        )

        // Hammer, rotating around its bottom-right corner
        Box(
            modifier = Modifier
                .size(15.dp)
                .align(Alignment.BottomEnd)
                .graphicsLayer(
                    rotationZ = hammerRotation,
                    transformOrigin = TransformOrigin(1f, 1f)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The hammer image is centered in its 15 dp box, so the box, not the image, sets the
            // pivot at its bottom-right corner.
            SImageView(
                painter = painterResource(Res.drawable.test_hammer_only_light),
                contentDescription = "Swinging Hammer",
            )
        }
    }
}

/**
 * Every field is read from a view model flow and written back through a setter, so the dialog
 * holds no form state of its own. The dialog's outside-dismiss callback does nothing, and the
 * dialog closes only through onDismiss.
 */
@Composable
fun DataDialog(
    onDismiss: () -> Unit,
    viewModel: DashboardViewModel = koinViewModel(),
) {
    val universityState by viewModel.universityState.collectAsState()
    val collegeState by viewModel.institutionState.collectAsState()
    val yearState by viewModel.fieldState.collectAsState()
    val enteredTextState by viewModel.educationStatusState.collectAsState()
    val checkboxOneState by viewModel.hasLicenseState.collectAsState()
    val checkboxTwoState by viewModel.hasCertificateState.collectAsState()
    val checkboxThreeState by viewModel.isEnrolledState.collectAsState()
    // While dialogVisible is true, a spinner replaces the Submit button, so the form cannot be
    // sent a second time then.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            if(viewModel.dialogVisible.value){
                CircularProgress()
            }else{
                // submitData is called first and onDismiss right after it, in the same click,
                // without waiting for any result from the submit.
                Button(onClick = {
                    viewModel.submitData()
                    onDismiss()
                }) { Text("Submit") }
            }
        },
        title = { Text("Your Details") },
        text = {
            val scroll = rememberScrollState()
            Column(
                modifier = Modifier.verticalScroll(scroll),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The three dropdowns all use SSelectionDropdown. Each shows its placeholder until
                // the view model's value is non-empty, and each picked item goes straight to the
                // matching setter.
                SSelectionDropdown(
                    currentSelected = universityState,
                    items = viewModel.universities,
                    placeholder = "Select University",
                    onSelected = viewModel::setUniversity
                )

                SSelectionDropdown(
                    currentSelected = collegeState,
                    items = viewModel.colleges,
                    placeholder = "Select College Name",
                    onSelected = viewModel::setInstitution
                )

                SSelectionDropdown(
                    currentSelected = yearState,
                    items = viewModel.graduationYears,
                    placeholder = "Select Bachelor's pass year",
                    onSelected = viewModel::setFieldOfStudy
                )

                // The pass-year field shows only after a year option is picked and that option is
                // not "Not completed yet". Picking that option, or having none, hides the field,
                // but whatever was typed stays in the view model.
                if(yearState.isNotEmpty() && yearState != "Not completed yet") {
                    // An edit is accepted only if it has at most four characters and all are
                    // digits. For example, "2080" is kept, while "20801" or "20a" is dropped and
                    // the field keeps its earlier text. An empty string passes the check, so the
                    // field can be cleared.
                    OutlinedTextField(
                        value = enteredTextState,
                        onValueChange = { if (it.length <= 4 && it.all { c -> c.isDigit() }) viewModel.setEducationStatus(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Pass year") },
                        prefix = { Text("B.S. ") },
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }

                Divider(modifier = Modifier.padding(vertical = 4.dp))

                Text("Joined Acme Legal on", style = MaterialTheme.typography.titleSmall)

                // Each checkbox is bound to its own view model flag and setter; the labels are
                // fixed text.
                CheckboxRow(text = "३३ औँ अधिवक्ता तहको तयारी कक्षा", checked = checkboxOneState, onCheckedChange = viewModel::setHasLicense)
                CheckboxRow(text = "३२ औँ अधिवक्ता तहको तयारी कक्षा", checked = checkboxTwoState, onCheckedChange = viewModel::setHasCertificate)
                CheckboxRow(text = "३१ औँ अधिवक्ता तहको तयारी कक्षा", checked = checkboxThreeState, onCheckedChange = viewModel::setIsEnrolled)

            }
        }
    )
}

/**
 * The row is stateless, and only the Checkbox handles taps, so tapping the label text does not
 * change the value.
 */
@Composable
private fun CheckboxRow(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text)
    }
}

/**
 * The field is read-only and acts as the anchor of the menu. It shows the placeholder as its value
 * when nothing is selected. Tapping it toggles the menu, and picking an item reports it and closes
 * the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SSelectionDropdown(
    currentSelected: String,
    items: List<String>,
    placeholder: String,
    onSelected: (String) -> Unit
) {
    // Open state uses remember, not rememberSaveable, so the menu is closed again after a
    // configuration change.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = !expanded.value }
    ) {
        // menuAnchor marks this field as the element the menu is placed against, and a tap on it
        // calls onExpandedChange.
        OutlinedTextField(
            value = if (currentSelected.isEmpty()) placeholder else currentSelected,
            onValueChange = {}, // Read-only
            readOnly = true,
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        // Dismissing by tapping outside only closes the menu and leaves the current selection as
        // it is.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Items are listed in order. An empty list gives an empty menu, and a repeated string
            // appears twice, with both entries reporting the same value.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item) },
                    onClick = { onSelected(item); expanded.value = false }
                )
            }
        }
    }
}
