/*
 * Plays one video and shows its details and the related class list, reading UI state, stream data,
 * the video list, user details for the watermark and a package id from NewVideoViewModel flows.
 * Each new streamingData value rebuilds up to two MediaPlayerHost instances; launched effects then
 * attach full-screen and error callbacks to them, and the layout picks which host to draw by
 * platform and stream type. The layout stacks the player over the details in portrait and sets
 * them side by side in landscape, and a player's full-screen event hides the landscape details
 * column through the shared isFullScreen state. Tapping a related video either navigates through
 * onVideoClick with the item encoded as JSON, or, for a paid video not yet bought, asks the view
 * model for a package id and opens PurchaseDialog. Confirming that dialog hands the package id to
 * onBuyPackage.
 */
package com.midalio.home.video

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left

import norderio.videoplayer.host.DrmConfig
import norderio.videoplayer.host.DrmType
import norderio.videoplayer.host.MediaPlayerError
import norderio.videoplayer.host.MediaPlayerEvent
import norderio.videoplayer.host.MediaPlayerHost
import norderio.videoplayer.model.ScreenResize
import norderio.videoplayer.model.VideoDetails
import norderio.videoplayer.model.VideoPlayerConfig
import com.selvario.components.card.WatermarkConfig
import norderio.videoplayer.ui.video.VideoPlayerComposable
import norderio.videoplayer.util.clearCache
import norderio.videoplayer.util.isDesktop

import com.midalio.getPlatform
import com.midalio.home.categories.newsecond.VideoCard
import com.selvario.common.handler.time.formatElapsed
import com.selvario.common.triggerer.Trigger
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.toast.SToast
import com.selvario.constant.screenCaptureActive
import com.selvario.models.home.VideosResponse
import com.selvario.video.data.StreamType
import com.selvario.video.viewmodel.NewVideoViewModel

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang

import kotlinx.serialization.json.Json

/**
 * Screen entry point, with view-model-driven state. Every callback defaults to a no-op.
 * onVideoClick receives the chosen id and the JSON of its VideosResponse, onNoteClick receives a
 * title of the form "<videoName> Note" plus the note string, and onBuyPackage receives the fetched
 * package id.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalStdlibApi::class)
@Composable
fun NewVideoScreen(
    viewModel: NewVideoViewModel = koinViewModel(),
    onVideoClick: (String, String) -> Unit = { _, _ -> },
    onNoteClick: (String, String) -> Unit = { _, _ -> },
    onBuyPackage: (String) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Each flow is collected with collectAsStateWithLifecycle, so collection follows the lifecycle
    // and every emission recomposes the screen from here down.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val videosList by viewModel.videosListFlow.collectAsStateWithLifecycle()
    val videosResponse by viewModel.videosResponseFlow.collectAsStateWithLifecycle()
    val streamingData by viewModel.streamingDataFlow.collectAsStateWithLifecycle()
    // name and phoneNumber feed the mobile watermarks. The desktop watermark uses name, email and
    // studentId instead.
    val watermarkTitle by viewModel.name.collectAsStateWithLifecycle()
    val desktopWatermarkSubtitle by viewModel.email.collectAsStateWithLifecycle()
    val watermarkSubtitle by viewModel.phoneNumber.collectAsStateWithLifecycle()
    val desktopWatermarkDetail by viewModel.studentId.collectAsStateWithLifecycle()
    // Filled only after fetchContentPackageId completes, so it can still be null when the dialog's
    // confirm is pressed.
    val packageId by viewModel.containPackageIdFlow.collectAsStateWithLifecycle()

    // rememberSaveable keeps these flags across configuration changes such as rotation.
    // isFullScreen is written only by the players' FullScreenChange events.
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    // Cleared only by the desktop back button. This removes the desktop player from the
    // composition.
    var isPlayerVisible by rememberSaveable { mutableStateOf(true) }
    // Toggled by taps on the details header. It switches the title between two lines and unlimited
    // lines.
    var showDescription by rememberSaveable { mutableStateOf(false) }
    // first controls whether PurchaseDialog is shown, and third is the label placed in its
    // message. Both confirm and dismiss reset the whole triple to (false, null, null).
    var showPackagePurchaseDialog by rememberSaveable {
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }

    // YouTube streams are only played through this host outside the desktop build
    val primaryHost by remember(streamingData) {
        // The remember key builds a fresh MediaPlayerHost whenever the streamingData instance
        // changes. The result is null when the link is null or empty, when running on desktop, or
        // when the type is not YOUTUBE.
        derivedStateOf {
            if (!streamingData?.link.isNullOrEmpty() && isDesktop().not())
                if (streamingData?.type == StreamType.YOUTUBE) {
                    // The non-null assertion on link relies on the isNullOrEmpty check above. The
                    // host is tagged with viewModel.videoId through VideoDetails.
                    MediaPlayerHost(
                        mediaUrl = streamingData?.link!!,
                        videoDetails = VideoDetails(viewModel.videoId),
                        initialVideoFitMode = ScreenResize.FIT
                    )
                } else {
                    null
                }
            else {
                null
            }
        }
    }

    // Built for every stream type whenever the link is non-empty, on all platforms. On desktop,
    // where primaryHost is always null, this host is the only player. A null type falls to the
    // else branch.
    val secondaryHost by remember(streamingData) {
        derivedStateOf {
            if (!streamingData?.link.isNullOrEmpty())
                when (streamingData?.type) {
                    // Encrypted stream whose decryption key is passed as raw bytes under the
                    // CUSTOM_AES_128 DRM type.
                    StreamType.S3_M3U8_A -> {
                        MediaPlayerHost(
                            mediaUrl = streamingData?.link!!,
                            videoDetails = VideoDetails(viewModel.videoId),
                            initialVideoFitMode = ScreenResize.FIT,
                            drmConfig = DrmConfig(
                                drmType = DrmType.CUSTOM_AES_128,
                                keyBytes = streamingData?.keyId?.let {
                                    // The key arrives (in keyId) as a hex string and is turned into raw
                                    // AES-128 key bytes, so two hex characters make one byte. This
                                    // stdlib call is the reason for the ExperimentalStdlibApi
                                    // opt-in. It throws IllegalArgumentException on odd-length or
                                    // non-hex input. A null key passes null keyBytes.
                                    it.hexToByteArray()
                                }
                            )
                        )
                    }

                    // Clear-key stream: keyId and key are passed as strings, and a missing value
                    // becomes an empty string. No VideoDetails is attached here.
                    StreamType.S3_M3U8_C -> {
                        MediaPlayerHost(
                            mediaUrl = streamingData?.link!!,
                            initialVideoFitMode = ScreenResize.FIT,
                            drmConfig = DrmConfig(
                                drmType = DrmType.CLEAR_KEY_ENC,
                                keyId = streamingData?.keyId ?: "",
                                key = streamingData?.key ?: ""
                            )
                        )
                    }

                    // On desktop, YouTube links play through this plain host with no VideoDetails.
                    StreamType.YOUTUBE -> {
                        MediaPlayerHost(
                            mediaUrl = streamingData?.link!!,
                            initialVideoFitMode = ScreenResize.FIT
                        )
                    }

                    else -> {
                        // Any other type, or a null type, gets an unencrypted host tagged with the
                        // current video id.
                        MediaPlayerHost(
                            mediaUrl = streamingData?.link!!,
                            videoDetails = VideoDetails(viewModel.videoId),
                            initialVideoFitMode = ScreenResize.FIT
                        )
                    }
                }
            else {
                null
            }
        }
    }

    val scroll = rememberScrollState()
    // True only off desktop when the platform name contains "iOS" in any letter case. It enables
    // the BackHandler below.
    val isIos = isDesktop().not() && getPlatform().name.contains("iOS", ignoreCase = true)

    // Runs during composition. Clearing the error right after showing the toast means the
    // recomposition caused by clearError does not show the same message again.
    uiState.error?.let {
        SToast(message = it)
        viewModel.clearError()
    }

    // The key restarts the effect whenever the trigger value flips. onResume is called only when
    // the new value is true, including at first composition if it is already true.
    LaunchedEffect(Trigger.seventhTrigger.value) {
        if (Trigger.seventhTrigger.value) {
            viewModel.onResume()
        }
    }

    // Keyed on the host, so each host rebuilt from new streamingData gets its callback attached
    // again. Full-screen changes are mirrored into isFullScreen, which the landscape details
    // column checks.
    LaunchedEffect(primaryHost) {
        primaryHost?.onEvent = {
            if (it is MediaPlayerEvent.FullScreenChange) {
                isFullScreen = it.isFullScreen
            }
        }
    }

    LaunchedEffect(secondaryHost) {
        // Player errors become messages through viewModel.setError. They come back as
        // uiState.error and are shown by the toast above. PlaybackError passes its own details
        // through unchanged.
        secondaryHost?.onError = {
            when (it) {
                MediaPlayerError.VlcNotFound -> {
                    viewModel.setError("Please first install VLC.")
                }

                is MediaPlayerError.InitializationError -> {
                    viewModel.setError("Initilization Failed, Please check internet and again restart")
                }

                is MediaPlayerError.PlaybackError -> {
                    viewModel.setError(it.details)
                }

                is MediaPlayerError.ResourceError -> {
                    viewModel.setError("No Video Found")
                }
            }
        }

        secondaryHost?.onEvent = {
            if (it is MediaPlayerEvent.FullScreenChange) {
                isFullScreen = it.isFullScreen
            }
        }
    }

    // Active only on iOS. It stops whichever hosts exist before calling onBack.
    BackHandler(enabled = isIos) {
        primaryHost?.stop()
        secondaryHost?.stop()
        onBack()
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Landscape is decided on pixel constraints. The player height keeps 16:9, so a 360.dp
        // wide screen gives 360 * 9 / 16 = 202.5.dp.
        val isWidthGreaterThanHeight = constraints.maxWidth > constraints.maxHeight
        val playerHeight = maxWidth * 9 / 16

        // The spinner takes precedence. When loading is done but the link is null or empty,
        // nothing is drawn inside this box, although the purchase dialog can still appear.
        if (uiState.isUiLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgress()
            }
        } else if (!streamingData?.link.isNullOrEmpty()) {
            Row(
                modifier = Modifier.fillMaxSize()
            ) {
                // In landscape the player column shares the row with the 0.4-weight details
                // column. On desktop that is 0.9 / 1.3, about 69 percent of the width, and on
                // mobile 0.6 / 1.0, 60 percent. When full screen removes the details column, the
                // weighted column takes the whole row.
                Column(
                    modifier = Modifier
                        .then(
                            if (isWidthGreaterThanHeight)
                                if (isDesktop()) Modifier.weight(0.9f) else Modifier.weight(0.6f)
                            else Modifier.fillMaxWidth()
                        )
                        .background(Color.White)
                ) {
                    // An empty box sized to the status bar inset, which pushes the player below
                    // the status bar.
                    Box(Modifier.statusBarsPadding())
                    if (!isDesktop()) {
                        // Off desktop a YouTube stream uses primaryHost, and any other stream with
                        // a host uses secondaryHost. Landscape fills the height, and portrait uses
                        // the 16:9 playerHeight.
                        if (viewModel.streamingDataFlow.value?.type == StreamType.YOUTUBE && primaryHost != null) {
                            VideoPlayerComposable(
                                Modifier.then(
                                    if (isWidthGreaterThanHeight) Modifier.fillMaxHeight()
                                    else Modifier.height(playerHeight)
                                ),
                                primaryHost!!,
                                VideoPlayerConfig(
                                    isPauseResumeEnabled = true,
                                    isSeekBarVisible = true,
                                    isDurationVisible = true,
                                    seekBarThumbColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                    seekBarActiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                    seekBarInactiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.3f),
                                    durationTextColor = Color.White,
                                    seekBarBottomPadding = 12.dp,
                                    isAutoHideControlEnabled = true,
                                    isFastForwardBackwardEnabled = true,
                                    isMuteControlEnabled = false,
                                    isSpeedControlEnabled = true,
                                    isFullScreenEnabled = true,
                                    isScreenLockEnabled = true,
                                    controlClickAnimationDuration = 30,
                                    showVideoQualityOptions = true,
                                    showSubTitlesOptions = false,
                                    watermarkConfig = WatermarkConfig(
                                        {
                                            // Watermark content: the user's name and phone number,
                                            // each shown as empty text when null. The two numbers
                                            // after the lambda are passed to WatermarkConfig as
                                            // given.
                                            Column {
                                                STextView(watermarkTitle ?: "")
                                                STextView(watermarkSubtitle ?: "")
                                            }
                                        },
                                        10000L,
                                        1000L
                                    ),
                                    enableFullEdgeToEdge = false,
                                    enableBackButton = true,
                                    backActionCallback = onBack
                                )
                            )
                        } else if (secondaryHost != null) {
                            // Mobile player for non-YouTube streams. Unlike the YouTube player, it
                            // has a black background behind the video, hides its controls after 5
                            // seconds and enables the mute control.
                            VideoPlayerComposable(
                                Modifier
                                    .background(Color.Black)
                                    .then(
                                        if (isWidthGreaterThanHeight) Modifier.fillMaxHeight()
                                        else Modifier.height(playerHeight)
                                    ),
                                secondaryHost!!,
                                VideoPlayerConfig(
                                    isPauseResumeEnabled = true,
                                    isSeekBarVisible = true,
                                    isDurationVisible = true,
                                    seekBarThumbColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                    seekBarActiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                    seekBarInactiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.3f),
                                    durationTextColor = Color.White,
                                    seekBarBottomPadding = 12.dp,
                                    isAutoHideControlEnabled = true,
                                    controlHideIntervalSeconds = 5,
                                    isFastForwardBackwardEnabled = true,
                                    isMuteControlEnabled = true,
                                    isSpeedControlEnabled = true,
                                    isFullScreenEnabled = true,
                                    isScreenLockEnabled = true,
                                    controlClickAnimationDuration = 30,
                                    showVideoQualityOptions = true,
                                    showSubTitlesOptions = false,
                                    watermarkConfig = WatermarkConfig(
                                        {
                                            Column {
                                                STextView(watermarkTitle ?: "")
                                                STextView(watermarkSubtitle ?: "")
                                            }
                                        },
                                        10000L,
                                        1000L
                                    ),
                                    enableFullEdgeToEdge = false,
                                    enableBackButton = true,
                                    backActionCallback = onBack
                                )
                            )
                        }
                    } else if (isDesktop() && secondaryHost != null && isPlayerVisible && !screenCaptureActive.collectAsStateWithLifecycle().value) {
                        // The desktop player is shown only while isPlayerVisible is true and the
                        // shared screenCaptureActive flag is off. The back button clears
                        // isPlayerVisible, so the player leaves the composition before navigation.
                        VideoPlayerComposable(
                            Modifier
                                .then(
                                    if (isWidthGreaterThanHeight) Modifier.fillMaxHeight()
                                    else Modifier.fillMaxWidth()
                                )
                                .then(
                                    if (isWidthGreaterThanHeight) Modifier.fillMaxHeight()
                                    else Modifier.height(playerHeight)
                                ),
                            secondaryHost!!,
                            VideoPlayerConfig(
                                isPauseResumeEnabled = true,
                                isSeekBarVisible = true,
                                isDurationVisible = true,
                                seekBarThumbColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                seekBarActiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                seekBarInactiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.3f),
                                durationTextColor = Color.White,
                                seekBarBottomPadding = 12.dp,
                                isAutoHideControlEnabled = true,
                                controlHideIntervalSeconds = 10,
                                isFastForwardBackwardEnabled = true,
                                isMuteControlEnabled = false,
                                isSpeedControlEnabled = true,
                                isFullScreenEnabled = true,
                                isScreenLockEnabled = true,
                                controlClickAnimationDuration = 30,
                                showVideoQualityOptions = false,
                                watermarkConfig = WatermarkConfig(
                                    {
                                        // The desktop watermark shows three lines (name, email and
                                        // student id), each replaced by empty text when null.
                                        Column {
                                            STextView(watermarkTitle ?: "")
                                            STextView(desktopWatermarkSubtitle ?: "")
                                            STextView(desktopWatermarkDetail ?: "")
                                        }
                                    },
                                    10000L,
                                    1000L
                                ),
                                enableBackButton = true,
                                backActionCallback = onBack
                            )
                        )
                    }

                    // Portrait only: the details scroll below the player inside the same column,
                    // taking the full width.
                    if (!isWidthGreaterThanHeight) {
                        Column(
                            modifier = Modifier
                                .then(
                                    if (isWidthGreaterThanHeight) Modifier.weight(0.4f)
                                    else Modifier.fillMaxWidth()
                                )
                                .verticalScroll(scroll)
                        ) {
                            // Arguments in order: current video, related list, expanded flag,
                            // expand toggle, note callback and the handler for a tapped related
                            // item.
                            VideoContentSection(
                                videosResponse,
                                videosList,
                                showDescription,
                                {
                                    showDescription = !showDescription
                                },
                                {
                                    // Builds the note screen title from the current video's name,
                                    // which can print "null Note" when videoName is null.
                                    onNoteClick.invoke("${videosResponse.videoName} Note", it)
                                }, {
                                    // Routing for a tapped related video. A null isPaid counts as
                                    // free. Paid and purchased, or free, navigates. Paid and not
                                    // purchased fetches a package id and opens the dialog. An item
                                    // without an id does nothing in every case.
                                    if (it.isPaid == true) {
                                        if (it.isPurchased) {
                                            it.id?.let { id ->
                                                clearCache(viewModel.videoId)
                                                onVideoClick.invoke(
                                                    id,
                                                    Json.encodeToString(
                                                        VideosResponse.serializer(),
                                                        it
                                                    )
                                                )
                                            }
                                        } else {
                                            it.id?.let { id ->
                                                viewModel.fetchContentPackageId(
                                                    id,
                                                    "video"
                                                )
                                                // The dialog opens at once while the package id
                                                // request may still be running. Meanwhile
                                                // uiState.isPrimaryButtonLoading swaps the confirm
                                                // button for a spinner.
                                                showPackagePurchaseDialog = Triple(
                                                    true, "", "Video"
                                                )
                                            }
                                        }
                                    } else {
                                        it.id?.let { id ->
                                            clearCache(viewModel.videoId)
                                            onVideoClick.invoke(
                                                id,
                                                Json.encodeToString(
                                                    VideosResponse.serializer(),
                                                    it
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                            // Bottom space equal to the navigation bar inset plus 48.dp, so the
                            // last card can scroll clear of the navigation bar.
                            Spacer(Modifier.navigationBarsPadding().padding(bottom = 48.dp))
                        }
                    }
                }

                // Landscape details column, present only while the player is not full screen. Its
                // removal lets the player column take the whole row.
                if (isWidthGreaterThanHeight && !isFullScreen) {
                    Column(
                        modifier = Modifier
                            .then(
                                if (isWidthGreaterThanHeight) Modifier.weight(0.4f)
                                else Modifier.fillMaxWidth()
                            )
                            .verticalScroll(scroll)
                    ) {
                        // Desktop-only back button. It stops both hosts and clears
                        // isPlayerVisible, which drops the desktop player from the composition,
                        // before calling onBack.
                        if (isDesktop()) {
                            Box(
                                modifier = Modifier
                                    .padding(4.dp)
                                    .size(48.dp)
                                    .sClickable {
                                        primaryHost?.stop()
                                        secondaryHost?.stop()
                                        isPlayerVisible = false
                                        onBack.invoke()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                SIconView(
                                    painterResource(Res.drawable.arrow_left),
                                    Modifier.align(Alignment.Center),
                                    "Go Back"
                                )
                            }
                        }
                        // Same routing as the portrait section. This path calls onVideoClick
                        // without clearCache.
                        VideoContentSection(
                            videosResponse,
                            videosList,
                            showDescription,
                            {
                                showDescription = !showDescription
                            },
                            {
                                onNoteClick.invoke("${videosResponse.videoName} Note", it)
                            }, {
                                if (it.isPaid == true) {
                                    if (it.isPurchased) {
                                        it.id?.let { id ->
                                            onVideoClick.invoke(
                                                id,
                                                Json.encodeToString(
                                                    VideosResponse.serializer(),
                                                    it
                                                )
                                            )
                                        }
                                    } else {
                                        it.id?.let { id ->
                                            viewModel.fetchContentPackageId(
                                                id,
                                                "video"
                                            )
                                            showPackagePurchaseDialog = Triple(
                                                true, "", "Video"
                                            )
                                        }
                                    }
                                } else {
                                    it.id?.let { id ->
                                        onVideoClick.invoke(
                                            id,
                                            Json.encodeToString(
                                                VideosResponse.serializer(),
                                                it
                                            )
                                        )
                                    }
                                }
                            }
                        )
                        Spacer(Modifier.navigationBarsPadding().padding(bottom = 48.dp))
                    }
                }
            }
        }
    }

    // Drawn outside BoxWithConstraints, so the dialog can appear whatever the loading or stream
    // state is.
    if (showPackagePurchaseDialog.first) {
        PurchaseDialog(
            loading = uiState.isPrimaryButtonLoading,
            label = showPackagePurchaseDialog.third ?: "",
            {
                // With no package id yet, confirm only closes the dialog and does not call
                // onBuyPackage.
                packageId?.let {
                    onBuyPackage.invoke(it)
                }
                showPackagePurchaseDialog = Triple(false, null, null)
            },
            {
                showPackagePurchaseDialog = Triple(false, null, null)
            }
        )
    }
}

/**
 * Draws the current video's title, summary, optional note link and instructor, then one VideoCard
 * per related video. The card click hands the item back through buyPackage, which the caller
 * routes. The header column toggles between expanded and collapsed on tap and animates its size
 * change.
 */
@Composable
private fun VideoContentSection(
    video: VideosResponse,
    videosList: List<VideosResponse>?,
    isExpanded: Boolean,
    onClick: () -> Unit,
    onNoteClick: (String) -> Unit, buyPackage: (VideosResponse) -> Unit
) {
    // Locale for formatting upload dates as full Nepali-language dates. It is rebuilt on each
    // composition.
    val nepaliDateLocale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI,
        NepaliDateFormatStyle.FULL,
        NameFormat.FULL,
        NameFormat.FULL
    )
    // The whole header is one tap target for onClick. animateContentSize animates the height
    // change over 200 ms when maxLines changes.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sClickable {
                onClick.invoke()
            }
            .animateContentSize(tween(200, easing = FastOutSlowInEasing))
    ) {
        Spacer(Modifier.height(8.dp))
        // Collapsed titles stop at two lines. Expanded titles have no limit.
        STextView(
            video.videoName ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.W800),
            maxLines = if (!isExpanded) 2 else Int.MAX_VALUE
        )

        Spacer(Modifier.height(12.dp))
        STextView(
            "Summary",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W700)
        )
        Spacer(Modifier.height(6.dp))
        STextView(
            video.description ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
        )
    }

    // The note row appears only when the note is non-empty. It holds a 16.dp leading spacer and a
    // "Note" label that passes the note string to onNoteClick.
    if (!video.note.isNullOrEmpty()) {
        LazyRow(
            modifier = Modifier.padding(bottom = 24.dp)
        ) {
            item {
                Spacer(Modifier.width(16.dp))
            }
            item {
                STextView(
                    "Note",
                    modifier = Modifier.sClickable {
                        onNoteClick.invoke(video.note ?: "")
                    }
                )
            }
        }
    }
    Spacer(Modifier.height(12.dp))
    STextView(
        "Instructor",
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp, fontWeight = FontWeight.W700)
    )
    Spacer(Modifier.height(6.dp))
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SImageViewAsync(
            model = video.instructorImage ?: "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Column(verticalArrangement = Arrangement.Center) {
            STextView(
                video.instructor ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.W700),
                color = Color.Black
            )
        }
    }

    // The divider, the "All Classes" heading and the cards appear only when the related list is
    // non-empty.
    if (!videosList.isNullOrEmpty()) {
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(
            Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        )
        Spacer(Modifier.height(12.dp))
        STextView(
            "All Classes", modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W700)
        )
        // isSelected marks the card whose id equals the current video's id, and two null ids also
        // compare equal. isUnlocked and isPaid come straight from the item.
        videosList.forEach { item ->
            VideoCard(
                thumbnailUrl = item.thumbnail ?: "",
                duration = formatElapsed(item.duration),
                title = item.videoName ?: "",
                subtitle = if (!item.uploadedAt.isNullOrEmpty()) {
                    // A non-empty uploadedAt is parsed and converted to a Nepali date string with
                    // the locale above. A null or empty value leaves the card without a subtitle.
                    NepaliDateConverter.convert(
                        NepaliDateConverter.parse(item.uploadedAt).date,
                        nepaliDateLocale
                    )
                } else {
                    null
                },
                isSelected = item.id == video.id,
                isUnlocked = item.isPurchased,
                isPaid = item.isPaid,
                chapterName = item.description ?: "",
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 0.dp),
                onClick = {
                    buyPackage.invoke(item)
                }
            )
        }
    }
}

/**
 * Confirmation dialog for buying a package. While loading is true the confirm slot shows a spinner
 * instead of the button, and label is inserted into the message text.
 */
@Composable
private fun PurchaseDialog(
    loading: Boolean,
    label: String,
    buyPackage: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The first lambda is the dismiss request (outside tap or back). It calls the same onDismiss
    // as the Cancel button, so both close the dialog without buying.
    AlertDialog(
        {
            onDismiss.invoke()
        },
        confirmButton = {
            if (loading) {
                CircularProgress()
            } else {
                Button(
                    {
                        buyPackage.invoke()
                    }
                ) { STextView("Confirm") }
            }
        },
        dismissButton = {
            Button(
                {
                    onDismiss.invoke()
                }
            ) { STextView("Cancel") }
        },
        title = {
            STextView("Purchase Required")
        },
        text = {
            STextView(
                "You need to purchase the package to open this $label."
            )
        }
    )
}
