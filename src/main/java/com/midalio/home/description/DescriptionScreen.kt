/*
 * Renders a course description screen from a DescriptionViewModel: a promo image that turns into
 * an inline video player, the title, a numbered sub-course list, the description, course details,
 * instructors, FAQs, and a bottom bar with prices and a Buy Now button. Course data is read
 * straight from viewModel.course, viewModel.faqList and viewModel.packageId each time the screen
 * recomposes. Loading, error and button flags come from the collected uiState. A remembered player
 * host and a showVideo flag control the video area. Navigation and purchase are passed out through
 * the onSubCourse, onPurchase and onBack callbacks.
 */
package com.midalio.home.description

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_right
import norderio.videoplayer.host.MediaPlayerHost
import norderio.videoplayer.model.ScreenResize
import norderio.videoplayer.model.VideoPlayerConfig
import norderio.videoplayer.ui.video.VideoPlayer
import norderio.videoplayer.util.isAndroid
import com.midalio.getPlatform
import com.midalio.home.description.component.FaqItem
import com.midalio.home.description.component.ListingCard
import com.midalio.theme.ColorMedium
import com.selvario.common.handler.formatting.formatFloat
import com.selvario.components.button.SButton
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.models.home.Course
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * isPlaying carries a purchase result from the caller: true or false shows a one-time message and
 * null shows none. onPurchase gets, in order, packageId, package name, discount price, validity
 * count, validity period, banner image and a fixed true. onSubCourse gets the course id, the
 * sub-course id and the sub-course name.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DescriptionScreen(
    isPlaying: Boolean? = null,
    viewModel: DescriptionViewModel = koinViewModel(),
    onPurchase: (String, String, String, String, String, String, Boolean) -> Unit = { _, _, _, _, _, _, _ -> },
    onSubCourse: (String, String, String) -> Unit = { _, _, _ -> },
    onBack: () -> Unit = {}
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, and each
    // new uiState recomposes the screen, refreshing the loading, error and button flags used
    // below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Null until the video first shows. It is created once inside the media Box, and remember
    // keeps the same host across recompositions, so the player is not rebuilt on every frame.
    var playerHost by remember { mutableStateOf<MediaPlayerHost?>(null) }
    var showVideo by remember { mutableStateOf(false) }
    var subCourseCount by remember { mutableStateOf(0) }

    // On Android, isAndroid() short-circuits and the platform name is never checked. Elsewhere
    // this is true when the platform name contains "ios" in any case, which turns on the
    // BackHandler below.
    val isIos = !isAndroid() && getPlatform().name.contains("ios", ignoreCase = true)

    // View metadata from VM
    val packagePrice = viewModel.course.value?.packagePrice ?: 0.0
    // A missing course or missing discount price counts as 0.0, just as packagePrice does above.
    val discountPrice = viewModel.course.value?.packageDiscountprice ?: 0.0
    val discountText = run {
        // Example: price 2000 and discount price 1500 give (2000 - 1500) / 2000 * 100 = 25 before
        // formatting with 0 as the decimals argument. A price of zero or below returns "0", so
        // there is no division by zero.
        if (packagePrice <= 0) "0" else formatFloat((packagePrice - discountPrice) / packagePrice * 100, 0)
    }
    // This is empty when there is no course, so the sub-course list then draws no rows.
    val subCourses = viewModel.course.value?.subCourseIds ?: emptyList()

    // 1. Error Handling (Toast)
    uiState.error?.let {
        // The toast is requested during composition, and clearError is called right after it so
        // the same error is not shown again on the next recomposition.
        SToast(it)
        viewModel.clearError()
    }

    // Back navigation is only intercepted on iOS builds
    BackHandler(enabled = isIos) {
        // Hides the video, releases the player host if one exists, then navigates back. Releasing
        // before onBack stops the player while the host is still reachable here.
        if (showVideo) {
            showVideo = false
        }
        playerHost?.release()
        onBack()
    }

    // 2. Shows the result of a purchase passed back to this screen
    LaunchedEffect(isPlaying) {
        // LaunchedEffect is keyed on isPlaying, so it runs again only when the value changes, not
        // on every recomposition. The second showError argument separates success from failure.
        // Null falls through both branches.
        if (isPlaying == true) {
            viewModel.showError("Purchased Successfully", true)
        } else if (isPlaying == false) {
            viewModel.showError("Purchased Failed", false)
        }
    }

    // The title bar takes weight 1f, so the bottom price bar keeps its own height and stays pinned
    // below the content.
    Column(modifier = Modifier.fillMaxSize()) {
        // This back button hides the video and calls onBack on every platform. The iOS BackHandler
        // above also releases the player host.
        STitleBar(
            modifier = Modifier.weight(1f),
            title = "Course Description",
            onBackClick = {
                showVideo = false
                onBack()
            },
            isLoading = uiState.isUiLoading
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {

                // --- Video / Image Section ---
                Box {
                    // showVideo starts false, so the first pass draws the image. The check below
                    // flips it once promoVideoId is non-empty, and the next recomposition replaces
                    // the image with the player.
                    if (showVideo) {
                        // The host is built only while it is null, so a later change to
                        // promoVideoId does not rebuild it. The video address is built from
                        // promoVideoId and fitted with ScreenResize.FIT.
                        if (playerHost == null) {
                            playerHost =
                                MediaPlayerHost(
                                    "https://www.youtube.com/watch?v=" + viewModel.course.value?.promoVideoId,
                                    initialVideoFitMode = ScreenResize.FIT
                                )
                        }
                        // The config shows the duration and auto-hiding controls. It turns off the
                        // seek bar, speed, mute, skip, fullscreen, screen lock and
                        // picture-in-picture controls, leaving a simple fixed-height inline
                        // player.
                        VideoPlayer(
                            Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.Black),
                            playerHost!!,
                            VideoPlayerConfig(
                                isSeekBarVisible = false,
                                isDurationVisible = true,
                                seekBarThumbColor = MaterialTheme.colorScheme.primary,
                                seekBarActiveTrackColor = MaterialTheme.colorScheme.primary,
                                seekBarInactiveTrackColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                                durationTextColor = Color.LightGray,
                                seekBarBottomPadding = 12.dp,
                                isAutoHideControlEnabled = true,
                                isFastForwardBackwardEnabled = false,
                                isMuteControlEnabled = false,
                                isSpeedControlEnabled = false,
                                isFullScreenEnabled = false,
                                isScreenLockEnabled = false,
                                enablePIPControl = false
                            )
                        )
                    } else {
                        // A missing course or image gives an empty model. It is drawn at the same
                        // 200dp height and 12dp corners as the player, so swapping between them
                        // does not shift the layout.
                        SImageViewAsync(
                            model = viewModel.course.value?.promotionalImage.orEmpty(),
                            modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(12.dp))
                        )
                        // isNullOrEmpty treats both a missing course and an empty video id as no
                        // video, and in that case the image stays.
                        if (!viewModel.course.value?.promoVideoId.isNullOrEmpty()) {
                            showVideo = true
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                // --- Title ---
                STextView(
                    s = viewModel.course.value?.packageName.orEmpty(),
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )

                Spacer(Modifier.height(12.dp))

                // --- Sub-course Section ---
                Box(modifier = Modifier.fillMaxSize()) {
                    // The sub-course card is aligned to the bottom of its Box, with rounded
                    // corners on the surface color. navigationBarsPadding adds the system
                    // navigation inset under it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .clip(RoundedCornerShape(24.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .navigationBarsPadding()
                    ) {
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The header text, the row click and the trailing arrow all compare
                            // packageId with the same fixed id, so the three must change together.
                            // When the id matches, rows are a plain list of titles.
                            STextView(
                                s = if (viewModel.packageId != "6a128b30070d58200a9b72c7") "Select to see course contents" else "Our provided course titles",
                                style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            )
                        }

                        Spacer(Modifier.height(8.dp))

                        Divider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f))

                        // Each row below is clickable only when packageId differs from that id. A
                        // click sends the course id (empty if missing), the sub-course id and the
                        // sub-course name to onSubCourse.
                        Spacer(Modifier.height(4.dp))

                        // List of Sub-courses
                        subCourses.forEachIndexed { index, subCourse ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .sClickable(
                                        enabled = viewModel.packageId != "6a128b30070d58200a9b72c7",
                                        onClick = {
                                            onSubCourse(
                                                viewModel.course.value?.courseId?.id.orEmpty(),
                                                subCourse.id,
                                                subCourse.subCourseName.orEmpty()
                                            )
                                        }
                                    )
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Box(
                                        modifier = Modifier.size(36.dp).clip(RoundedCornerShape(50))
                                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The badge shows index + 1, so the first row reads 1.
                                        STextView(
                                            s = (index + 1).toString(),
                                            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                                            color = MaterialTheme.colorScheme.primary
                                        )
                                    }
                                    Spacer(Modifier.width(14.dp))
                                    STextView(
                                        s = subCourse.subCourseName.orEmpty(),
                                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                                    )
                                }
                                // The arrow is drawn only for rows that can be clicked.
                                if (viewModel.packageId != "6a128b30070d58200a9b72c7") {
                                    SIconView(
                                        painter = painterResource(Res.drawable.arrow_right),
                                        filter = ColorFilter.tint(ColorMedium)
                                    )
                                }
                            }
                            // Dividers go between rows, not after the last one. With three
                            // sub-courses, indexes 0 and 1 get a divider and 2 does not. A null
                            // list gives a size of 0, so the limit is -1 and no divider is drawn.
                            if (index < (viewModel.course.value?.subCourseIds?.size ?: 0) - 1) {
                                Divider(
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.06f)
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // A missing description becomes an empty string, which SRichText draws in black
                // body text.
                SRichText(
                    text = viewModel.course.value?.description.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal),
                    color = Color.Black
                )

                Spacer(Modifier.height(16.dp))
                STextView(
                    s = "Course Details",
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                )

                Spacer(Modifier.height(12.dp))

                // Together with the spacer above, this puts 20dp between the "Course Details"
                // heading and the first card.
                Spacer(Modifier.height(8.dp))

                // A missing validity or field is left empty.
                ListingCard(
                    title = "${viewModel.course.value?.validity?.valid ?: ""} ${viewModel.course.value?.validity?.period ?: ""}",
                    subtitle = "Validity:",
                    textStyle = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                )

                Spacer(Modifier.height(8.dp))

                // This card always shows the same fixed text, with no subtitle, whatever the
                // course data.
                ListingCard(
                    title = "Recorded lectures, Live doubt solving classes",
                    textStyle = MaterialTheme.typography.bodyMedium
                )

                Spacer(Modifier.height(8.dp))

                // Languages are joined with ", ", for example "English, Nepali". With no list the
                // title is empty.
                ListingCard(
                    title = viewModel.course.value?.language
                        ?.joinToString(", ") ?: "",
                    subtitle = "Language",
                    textStyle = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(Modifier.height(16.dp))
                Divider()
                Spacer(Modifier.height(16.dp))
                STextView(
                    s = "Instructor",
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                )

                Spacer(Modifier.height(12.dp))
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f))
                        .fillMaxWidth()
                ) {
                    // A null or empty instructor list draws no rows, but the tinted Column still
                    // appears, holding only the 12dp spacer at its bottom.
                    viewModel.course.value?.instructors?.forEach { instructor ->
                        Row(
                            modifier = Modifier.padding(
                                start = 12.dp,
                                top = 12.dp,
                                end = 12.dp,
                                bottom = 0.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each avatar is clipped to a circle and ringed with a 2dp light gray
                            // border. A missing image gives an empty model.
                            SImageViewAsync(
                                model = instructor.image.orEmpty(),
                                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(50))
                                    .border(2.dp, Color.LightGray, RoundedCornerShape(50))
                            )

                            Spacer(Modifier.width(8.dp))

                            Column(
                                verticalArrangement = Arrangement.Center
                            ) {
                                STextView(
                                    s = instructor.name.orEmpty(),
                                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                                    color = Color.Black
                                )
                            }
                        }
                    }
                    // This adds bottom padding after the last instructor row, since each row only
                    // pads its top and sides.
                    Spacer(Modifier.height(12.dp))
                }
                // The FAQ heading and list appear only when faqList is non-null and holds at least
                // one entry.
                viewModel.faqList.value?.let { faqs ->
                    if (faqs.isNotEmpty()) {
                        STextView(
                            s = "Faq's",
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Spacer(Modifier.height(12.dp))

                        Column(modifier = Modifier.fillMaxSize()) {
                            // Each entry is destructured into question and answer through its
                            // component1 and component2, and passed to FaqItem with 8dp between
                            // items.
                            faqs.forEach { (question, answer) ->
                                FaqItem(question, answer)
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }

        // The price bar is hidden entirely while the UI is loading. The same check at the button
        // below therefore always passes whenever the bar is visible.
        if (!uiState.isUiLoading) {
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .navigationBarsPadding()
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A currency of "usd" in any letter case gives the "$ " prefix, while any
                        // other currency, or none, gives "Rs. ". The discount price is formatted
                        // with 2 as the decimals argument.
                        val discountPriceText =
                            if (viewModel.course.value?.currency?.lowercase() == "usd") {
                                "$ ${
                                    formatFloat(viewModel.course.value?.packageDiscountprice, 2)
                                }"
                            } else {
                                "Rs. ${
                                    formatFloat(viewModel.course.value?.packageDiscountprice, 2)
                                }"
                            }

                        STextView(
                            s = discountPriceText,
                            style = MaterialTheme.typography.titleLarge.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold),
                            color = MaterialTheme.colorScheme.primary
                        )

                        Spacer(Modifier.width(6.dp))
                        // The crossed-out original price uses the same currency rule and
                        // formatting as the discount price above it.
                        val packagePriceText =
                            if (viewModel.course.value?.currency?.lowercase() == "usd") {
                                "$ ${formatFloat(viewModel.course.value?.packagePrice, 2)}"
                            } else {
                                "Rs. ${formatFloat(viewModel.course.value?.packagePrice, 2)}"
                            }

                        STextView(
                            s = packagePriceText,
                            style = MaterialTheme.typography.labelSmall,
                            color = ColorMedium,
                            decoration = TextDecoration.LineThrough
                        )
                    }

                    Row(
                        modifier = Modifier.clip(shape = RoundedCornerShape(100.dp))
                            .background(color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Uses the discountText computed at the top, so the 2000 and 1500 example
                        // reads "25% off", and a zero price reads "0% off".
                        STextView(
                            s = "$discountText% off",
                            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 2
                        )
                    }
                }
                // This gap separates the price column from the button, which takes the remaining
                // width through weight 1f.
                Spacer(Modifier.width(24.dp))

                if (!(uiState.isUiLoading)) {
                    // The spinner and enabled state come from uiState. If course is null or not a
                    // Course, the name and banner fall back to empty, while the price and validity
                    // count arrive as the text "null", because toString is called on a nullable
                    // value.
                    SButton(
                        text = "Buy Now",
                        modifier = Modifier.weight(1f),
                        isLoading = uiState.isPrimaryButtonLoading,
                        enabled = !uiState.isPrimaryButtonDisabled,
                        isPrimary = false,
                        onClick = {
                            onPurchase(
                                viewModel.packageId,
                                (viewModel.course.value as? Course)?.packageName ?: "",
                                (viewModel.course.value as? Course)?.packageDiscountprice.toString(),
                                viewModel.course.value?.validity?.valid.toString(),
                                viewModel.course.value?.validity?.period ?: "",
                                (viewModel.course.value as? Course)?.bannerImage ?: "",
                                true
                            )
                        }
                    )
                }
            }
        }
    }
}
