/*
 * Renders one clickable card for a test: a bordered row with a weighted text column on the left
 * and a 48-size image or fallback icon on the right. Most inputs are optional, and the subtitle,
 * question count, marks, difficulty chips and New badge each render only when their value is
 * present. The Paid/Free row always renders. Nullable Boolean flags count as set only when exactly
 * true. Taps reach onClick only while enabled is true.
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new
import astra.composeapp.generated.resources.lock_round_solid
import astra.composeapp.generated.resources.lock_round_open_solid
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import com.selvario.components.utils.iconTintPrimary
import org.jetbrains.compose.resources.painterResource

// Test card that lays out a title, subtitle, question count, marks, difficulty, badges and an image.
@Composable
fun TestCardNew(
    title: String,
    modifier: Modifier = Modifier,
    questionCount: String? = null,
    marks: String? = null,
    difficulty: String? = null,
    isPaid: Boolean? = false,
    isPremium: Boolean? = false,
    subtitle: String? = null,
    isNew: Boolean? = false,
    enabled: Boolean = true,
    imageUrl: String? = null,
    onClick: (() -> Unit)? = {}
) {
    // The click modifier is attached only when enabled is true; otherwise the plain Modifier adds
    // nothing, so the card looks the same but ignores taps. Because onClick is nullable and called
    // through ?.invoke(), a null onClick gives a card that accepts taps and does nothing.
    Box(
        modifier = Modifier
            .then(if (enabled) Modifier.sClickable(onClick = { onClick?.invoke() }) else Modifier)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // The caller's modifier is applied to this Column, not to the outer Box. Size or padding
        // passed in therefore shapes the bordered card inside the full-width clickable Box, and
        // the Column is centred within that Box.
        Column(
            modifier = modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center
        ) {
            // The border uses primary at 30% alpha with 8dp rounded corners. SpaceBetween keeps
            // the text column at the start and the image at the end.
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
                // weight(1f) gives the text column all the width the trailing 48-size image leaves
                // free. A long title then wraps to at most two lines instead of pushing the image
                // out of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(12.dp)
                ) {
                    STextView(
                        s = title,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 2
                    )

                    // When subtitle is null the line is left out entirely. An empty string still
                    // takes a one-line text slot.
                    subtitle?.let {
                        STextView(
                            s = it,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1
                        )
                    }

                    // Questions & Marks
                    Row(
                        modifier = Modifier
                            .alpha(0.8f)
                            .padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon, count text and separator appear together only when
                        // questionCount is non-null. The label is the raw string plus a suffix, so
                        // "20" shows as "20 Questions".
                        questionCount?.let {
                            SIconView(
                                painterResource(Res.drawable.icon_chapter_test_new),
                                size = 16,
                                filter = iconTintPrimary()
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            STextView(
                                s = "$questionCount Questions",
                                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                            // Thin vertical separator
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 6.dp)
                                    .height(8.dp)
                                    .width(1.dp)
                                    .background(MaterialTheme.colorScheme.onBackground)
                                    .alpha(0.7f)
                            )
                        }

                        // Marks are shown independently of questionCount; for example "50" shows
                        // as "50 Marks". The leading 5dp spacer is added whether or not the
                        // question block comes before it.
                        marks?.let {
                            Spacer(modifier = Modifier.width(5.dp))
                            STextView(
                                s = "$marks Marks",
                                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                        }
                    }

                    // Difficulty: the matching level is shown as a chip, the others are dimmed
                    Row(
                        modifier = Modifier
                            .alpha(0.8f)
                            .padding(top = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // When difficulty is null this Row has no children but keeps its 6dp top
                        // padding. Otherwise all three labels are drawn in the fixed order Easy,
                        // Medium, Hard. Matching uses lowercase(), so "EASY" and "Easy" both
                        // select Easy. A value that matches none, such as "expert", leaves all
                        // three dimmed.
                        difficulty?.let {
                            // The Easy chip fills with primary at 40% alpha and uses onPrimary
                            // text, which makes it lighter than the Medium chip.
                            if (it.lowercase() == "easy") {
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.4f))
                                        .padding(horizontal = 6.dp)
                                        .height(21.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    STextView(
                                        s = "Easy",
                                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
                                        color = MaterialTheme.colorScheme.onPrimary
                                    )
                                }
                            } else {
                                // Unselected labels get 0.6 alpha on top of the row's 0.8, which
                                // gives about 0.48 opacity overall (0.8 × 0.6).
                                val style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                                STextView(
                                    s = "Easy",
                                    modifier = Modifier.alpha(0.6f),
                                    style = style
                                )
                            }
                            // The Spacers are children of a Row that already uses spacedBy(6.dp).
                            // Each gap between labels is therefore 6 + 6 + 6 = 18dp: the
                            // arrangement gap, the spacer, then another arrangement gap.
                            Spacer(modifier = Modifier.width(6.dp))
                            // The Medium chip uses a solid primary background rather than the 40%
                            // alpha used for Easy.
                            if (it.lowercase() == "medium") {
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(MaterialTheme.colorScheme.primary)
                                        .padding(horizontal = 6.dp)
                                        .height(21.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    STextView(
                                        s = "Medium",
                                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
                                        color = MaterialTheme.colorScheme.onPrimary
                                    )
                                }
                            } else {
                                val style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                                STextView(
                                    s = "Medium",
                                    modifier = Modifier.alpha(0.6f),
                                    style = style
                                )
                            }
                            Spacer(modifier = Modifier.width(6.dp))
                            // The Hard chip uses the error and onError colours, so it follows the
                            // theme's error palette rather than primary.
                            if (it.lowercase() == "hard") {
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(MaterialTheme.colorScheme.error)
                                        .padding(horizontal = 6.dp)
                                        .height(21.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    STextView(
                                        s = "Hard",
                                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
                                        color = MaterialTheme.colorScheme.onError
                                    )
                                }
                            } else {
                                val style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                                STextView(
                                    s = "Hard",
                                    modifier = Modifier.alpha(0.6f),
                                    style = style
                                )
                            }
                        }
                    }

                    // New Badge
                    if (isNew == true) {
                        // Only isNew == true shows the badge; null and false both hide it. The 4dp
                        // spacer above and the 6dp bottom padding on the wrapper are added only
                        // together with the badge.
                        Spacer(modifier = Modifier.height(4.dp))
                        Row {
                            Box(
                                modifier = Modifier.padding(bottom = 6.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The badge background is a fixed ARGB literal and its text is
                                // Color.White, so unlike the difficulty chips it does not change
                                // with the theme. It is 26dp tall, compared with 21dp for the
                                // difficulty chips.
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(Color(0xFFC00909))
                                        .padding(horizontal = 6.dp)
                                        .height(26.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The 5dp top and 6dp bottom padding sit inside the Box's
                                    // fixed 26dp height, which leaves about 15dp for the label.
                                    Row(
                                        modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        STextView(
                                            s = "New",
                                            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                                            color = Color.White,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Paid / Free Tag
                    Row(
                        modifier = Modifier
                            .alpha(0.8f)
                            .padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null isPaid is treated as free, and the label then reads "Free".
                        // isPremium only has an effect inside the paid branch.
                        if (isPaid == true) {
                            // A premium paid test shows the open lock tinted with the primary
                            // colour. A non-premium paid test shows the closed lock tinted for the
                            // background. For example, isPaid = true with isPremium = null takes
                            // the closed-lock branch.
                            val painter: Painter = if (isPremium == true) {
                                painterResource(Res.drawable.lock_round_open_solid)
                            } else {
                                painterResource(Res.drawable.lock_round_solid)
                            }
                            val tint: ColorFilter? = if (isPremium == true) {
                                iconTintPrimary()
                            } else {
                                iconTintOnBackground()
                            }
                            SIconView(
                                painter,
                                size = 18,
                                filter = tint
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            // The text reads "Paid" whichever lock icon is chosen, so premium
                            // status shows only through the icon and its tint.
                            STextView(
                                s = "Paid",
                                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                        } else {
                            // The Free label has no leading icon, so it starts at the row's left
                            // edge.
                            STextView(
                                s = "Free",
                                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                        }
                    }
                }

                // Image
                if (!imageUrl.isNullOrEmpty()) {
                    // isNullOrEmpty sends both null and "" to the fallback icon. Only a non-empty
                    // string is passed as the model to SImageViewAsync, at size 48 and 0.8 alpha.
                    SImageViewAsync(
                        model = imageUrl,
                        modifier = Modifier.alpha(0.8f),
                        size = 48
                    )
                } else {
                    // The fallback reuses the question-count icon with the same size 48 and alpha
                    // 0.8 as the image branch. The trailing slot therefore takes the same room
                    // whether or not a URL is given.
                    SIconView(
                        painterResource(Res.drawable.icon_chapter_test_new),
                        modifier = Modifier.alpha(0.8f),
                        size = 48,
                        scale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
