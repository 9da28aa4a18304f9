/*
 * Draws two tappable cards, each with a rounded, cropped image loaded from a URL and an optional
 * subtitle of up to two lines below it, inside SCard with a fully transparent container. Each
 * variant turns the caller's two-argument callback into a remembered no-argument lambda for SCard,
 * passing title and subtitle with a null subtitle sent as an empty string. The title is not drawn
 * and reaches only the callback. The video variant layers a play icon, an optional price badge and
 * an optional duration label over the image inside one centered Box.
 */
package com.selvario.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_video_play_button
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.lock_round_solid

import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import com.selvario.components.utils.iconTintPrimary

/**
 * The image here fills the card's width at imageHeight dp. Clip comes after sizing, so the 12dp
 * corners cut the laid-out image.
 */
@Composable
fun SCardTextVertical(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    subtitle: String? = null,
    title: String = "",
    imageWidth: Int = 200,
    imageHeight: Int = 150,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    horizontal: Alignment.Horizontal = Alignment.Start,
    onClick: (title: String, subtitle: String) -> Unit = { _, _ -> },
) {
    // Shadows the parameter. remember is keyed on onClick, title and subtitle, so a new lambda is
    // built only when one of them changes. For example, title "A" with subtitle null calls
    // onClick("A", "").
    val onClick = remember(onClick, title, subtitle) { { onClick.invoke(title, subtitle ?: "") } }
    // The container has alpha 0, so the card draws no fill. Text below passes its own color so it
    // stays visible.
    SCard(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0f),
        onClick = onClick
    ) {
        // The image fills the width, so the alignment mostly shows on a subtitle narrower than the
        // card.
        Column(horizontalAlignment = horizontal) {
            // A null imageUrl is passed as an empty model, so the image area loads nothing.
            SImageViewAsync(
                model = imageUrl ?: "",
                modifier =
                    Modifier
                        .height(imageHeight.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                scale = ContentScale.Crop,
            )

            // A null subtitle drops the text and its 8dp top gap. An empty string still takes up
            // the padding.
            subtitle?.let {
                STextView(
                    s = it,
                    style = style,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 2,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

/**
 * Unlike SCardTextVertical, the image has a fixed imageWidth rather than filling the width. The
 * subtitle below is given the same width.
 */
@Composable
fun SCardTextVerticalVideo(
    modifier: Modifier = Modifier,
    showPriceBadge: Boolean = false,
    imageUrl: String? = null,
    subtitle: String? = null,
    title: String = "",
    duration: String? = null,
    imageWidth: Int = 200,
    isPaid: Boolean? = false,
    isUnlocked: Boolean? = false,
    imageHeight: Int = 150,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    horizontal: Alignment.Horizontal = Alignment.Start,
    onClick: (title: String, subtitle: String) -> Unit = { _, _ -> },
) {
    // Same keyed remember as in SCardTextVertical, with a null subtitle again sent as "".
    val onClick =
        remember(onClick, title, subtitle) { { onClick.invoke(title, subtitle ?: "") } }

    SCard(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0f),
        onClick = onClick
    ) {
        Column(horizontalAlignment = horizontal) {
            // The Box children stack in order, each later one drawn over the earlier: image,
            // centered play icon, badge at the bottom-start corner, duration at the bottom-end
            // corner.
            Box(contentAlignment = Alignment.Center) {
                // A null imageUrl is passed as an empty model here too.
                SImageViewAsync(
                    model = imageUrl ?: "",
                    modifier =
                        Modifier
                            .height(imageHeight.dp)
                            .width(imageWidth.dp)
                            .clip(RoundedCornerShape(12.dp)),
                    scale = ContentScale.Crop,
                )

                // The 48dp play icon sits at the Box center, over the middle of the image.
                SImageView(
                    painterResource(
                        Res.drawable.icon_video_play_button
                    ),
                    modifier = Modifier.size(48.dp)
                )

                // isPaid and isUnlocked matter only inside this branch. With showPriceBadge false,
                // no badge appears whatever they hold.
                if (showPriceBadge) {

                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Clip comes before background, so the red fill gets rounded corners. The
                        // padding is only horizontal, so the badge's full height is the 26dp set
                        // after it.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(0xFFC00909))
                                .padding(horizontal = 6.dp)
                                .height(26.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Inside the 26dp badge, this Row's vertical padding of 5 + 6 = 11dp
                            // leaves at most 15dp of height for the icon and text.
                            Row(
                                modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Both flags are nullable, and comparing with true treats null as
                                // false. A null isPaid shows "Free", and a null isUnlocked shows
                                // the closed lock.
                                if (isPaid == true) {
                                    // Unlocked shows the open lock tinted with
                                    // iconTintOnBackground. Otherwise the closed lock gets
                                    // iconTintPrimary. The icon is requested at size 18.
                                    SIconView(
                                        painter = painterResource(if (isUnlocked == true) Res.drawable.lock_round_open_solid else Res.drawable.lock_round_solid),
                                        size = 18,
                                        filter = if (isUnlocked == true) iconTintOnBackground() else iconTintPrimary()
                                    )
                                    // This 5dp gap separates the lock icon from the "Paid" label.
                                    Spacer(modifier = Modifier.width(5.dp))
                                    // The "Paid" label uses the primary color on the red badge, in
                                    // bold labelSmall, on one line.
                                    STextView(
                                        "Paid",
                                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                                        color = MaterialTheme.colorScheme.primary,
                                        maxLines = 1,
                                    )
                                } else {
                                    // The free case has no icon, only bold white "Free" text on
                                    // the same red badge.
                                    STextView(
                                        "Free",
                                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                                        color = Color.White,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }

                // A null duration draws no label. Any string given is shown as is, with no
                // formatting.
                duration?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Same rounding order as the badge: a 70% opaque black pill, 18dp tall
                        // with 3dp side padding, sized to its text.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.Black.copy(alpha = 0.7f))
                                .padding(horizontal = 3.dp)
                                .height(18.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The text uses bodySmall with its size forced to 10sp, so it fits the
                            // 18dp pill whatever the theme's bodySmall size is.
                            STextView(
                                s = it,
                                style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                                color = Color.White
                            )
                        }
                    }
                }
            }

            subtitle?.let {
                // Uses the same imageWidth.dp width as the thumbnail, so text wraps at the image
                // edge. With the default 200 and 8dp side padding, that leaves 184dp for at most
                // two lines.
                STextView(
                    s = it,
                    style = style,
                    modifier = Modifier
                        .width(imageWidth.dp)
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                    maxLines = 2,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
