/*
 * VideoCard draws one video entry as a bordered row: a thumbnail with overlays on the left, a
 * column of text in the middle and an arrow on the right. Every visible element comes straight
 * from the parameters, and the card holds no state of its own. The nullable flags are compared
 * with == true, so null behaves like false. isPlaying changes two things: the overlay on the
 * thumbnail and whether a tap reaches onClick.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_right
import astra.composeapp.generated.resources.lock_round_solid
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.icon_video_currently_playing
import astra.composeapp.generated.resources.icon_video_play_button
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import com.selvario.components.utils.iconTintPrimary
import org.jetbrains.compose.resources.painterResource

/**
 * Card for one video: thumbnail with play state and duration, title, chapter name,
 * an optional subtitle, an optional "New" badge and a paid or free label.
 */
@Composable
fun VideoCard(
    thumbnailUrl: String,
    duration: String,
    title: String,
    subtitle: String? = null,
    isSelected: Boolean,
    isPaid: Boolean? = false,
    isUnlocked: Boolean? = false,
    isNew: Boolean? = false,
    chapterName: String,
    modifier: Modifier = Modifier,
    isPlaying: Boolean = false,
    onClick: () -> Unit
) {
    // Click handling sits on the outermost Box so the whole card, gaps included, is one tap
    // target. onClick runs only while the video is not playing.
    Box(
        modifier = Modifier
            .sClickable { if (!isPlaying) onClick() }
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // The caller's modifier is applied to this inner Column, not to the clickable outer Box.
        // Caller padding or sizing therefore shapes the content, while the tap area stays the
        // full-width outer Box.
        Column(
            modifier = modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The border is 1dp of primary at 30% alpha with 8dp corners. The text column below
            // takes weight 1f and absorbs all free width, so SpaceBetween has no slack to spread.
            // That is why the arrow ends up at the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                        RoundedCornerShape(8.dp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This Box stacks the thumbnail and two overlays, and later children draw on top
                // of earlier ones. Its size comes from the thumbnail, so the BottomStart and
                // BottomEnd overlays land on the image's corners. The 8dp start padding keeps the
                // image off the border.
                Box(
                    modifier = Modifier.padding(start = 8.dp),
                ) {
                    // The thumbnail has a fixed 110 by 70 dp size, so every card's left block is
                    // the same width whatever the image's aspect ratio. Clipping to 8dp corners
                    // matches the card border.
                    SImageViewAsync(
                        model = thumbnailUrl,
                        modifier = Modifier
                            .height(70.dp)
                            .width(110.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )

                    // Play icon, or the equalizer while playing
                    Box(modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // When the video is not playing, a static play icon appears. While it
                        // plays, EqualizerAnimation takes its place, and the outer click handler
                        // ignores taps.
                        if (!isPlaying) {
                            val playIcon = if (!isPlaying) {
                                painterResource(Res.drawable.icon_video_play_button)
                            } else {
                                painterResource(Res.drawable.icon_video_currently_playing)
                            }
                            // The icon is drawn at 32 with crop scaling, and filter is passed as
                            // null. The lock icon further down is given a tint filter instead.
                            SIconView(
                                painter = playIcon,
                                size = 32,
                                scale = ContentScale.Crop,
                                filter = null,
                            )
                        } else {
                            // This branch runs only while isPlaying is true. That is the same
                            // condition that disables onClick.
                            EqualizerAnimation()
                        }
                    }

                    // Duration badge
                    Box(modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The duration badge is a black pill at 70% alpha, 18dp tall, with 3dp
                        // horizontal padding, so its width follows the text. The duration string
                        // is shown exactly as given, for example "12:34", with no formatting here.
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(6.dp))
                                .background(Color(0xFF000000).copy(alpha = 0.7f))
                                .padding(horizontal = 3.dp)
                                .height(18.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            STextView(
                                s = duration,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 10.sp,
                                ),
                                color = Color.White,
                            )
                        }

                    }
                }

                // The Spacer adds a fixed 16dp gap between the thumbnail block and the text
                // column.
                Spacer(modifier = Modifier.width(16.dp))

                // weight(1f) gives this column whatever width is left after the thumbnail, the
                // spacer and the arrow. Long text wraps or is cut inside that width instead of
                // pushing the arrow off the card.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    // The title is allowed two lines, while every other text line in the column is
                    // capped at one.
                    STextView(
                        s = title,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 2,
                    )

                    // The chapter name is always rendered, even when empty, at 80% opacity.
                    STextView(
                        s = chapterName,
                        modifier = Modifier
                            .alpha(0.8f),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )

                    // isNullOrEmpty smart-casts subtitle to String for the call below. The 4dp
                    // spacer sits inside the same branch, so a missing subtitle leaves no gap.
                    if (!subtitle.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        STextView(
                            s = subtitle,
                            modifier = Modifier
                                .alpha(0.9f),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                        )
                    }

                    // The badge appears only when isNew is exactly true. Both false and null hide
                    // it.
                    if (isNew == true) {
                        Box(
                            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The badge is a red pill 26dp tall with 6dp corners and 6dp
                            // horizontal padding. Its width follows the text.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFFC00909))
                                    .padding(horizontal = 6.dp)
                                    .height(26.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The inner vertical padding of 5dp on top and 6dp on the bottom
                                // sits inside the badge's 26dp height.
                                Row(
                                    modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The badge text is a fixed string drawn in white SemiBold.
                                    STextView(
                                        s = "New",
                                        style = MaterialTheme.typography.bodySmall.copy(
                                            fontWeight = FontWeight.SemiBold
                                        ),
                                        color = Color.White,
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    }


                    // The price row is dimmed to 80% and placed 6dp below whatever line comes
                    // before it.
                    Row(
                        modifier = Modifier
                            .alpha(0.8f)
                            .padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only isPaid == true shows the lock and "Paid". Both false and null fall
                        // to the "Free" branch, where isUnlocked is never read.
                        if (isPaid == true) {
                            // For example, isPaid = true with isUnlocked = null gives the closed
                            // lock tinted with iconTintPrimary. isUnlocked = true gives the open
                            // lock tinted with iconTintOnBackground.
                            val icon = if (isUnlocked == true) {
                                painterResource(Res.drawable.lock_round_open_solid)
                            } else {
                                painterResource(Res.drawable.lock_round_solid)
                            }

                            // The tint is chosen by the same isUnlocked test as the icon, so an
                            // open lock always gets the on-background tint and a closed lock the
                            // primary tint.
                            val filter = if (isUnlocked == true) {
                                iconTintOnBackground()
                            } else {
                                iconTintPrimary()
                            }
                            SIconView(
                                painter = icon,
                                size = 18,
                                filter = filter
                            )
                            // A 5dp gap separates the lock icon from the "Paid" label.
                            Spacer(modifier = Modifier.width(5.dp))

                            STextView(
                                s = "Paid",
                                style = MaterialTheme.typography.bodySmall.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1,
                            )
                        } else {
                            // Free items show only the text label, with no icon, so this row is
                            // narrower than the paid one.
                            STextView(
                                s = "Free",
                                style = MaterialTheme.typography.bodySmall.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1,
                            )
                        }
                    }
                }

                // The trailing arrow uses SIconView's defaults for size and filter. It has no
                // click handler of its own, so taps on it go to the outer Box like any other part
                // of the card.
                SIconView(
                    painter = painterResource(Res.drawable.arrow_right)
                )
            }
        }

    }
}
