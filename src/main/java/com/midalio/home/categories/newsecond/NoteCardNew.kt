/*
 * Renders a note card in Compose: a bordered row with a column of text on the left and a 48-unit
 * icon on the right. The outer Box owns the click handling and the dimming when disabled. The
 * inner Column gets the caller's modifier, and the bordered Row splits its width between the
 * weighted text column and the trailing icon. Each nullable Boolean flag counts only when it is
 * exactly true, so null and false act the same. The label, subtitle, badges and remote icon appear
 * only when their inputs are set, while the Paid or Free line is always drawn.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_new_pdf
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.lock_round_solid
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import com.selvario.components.utils.iconTintPrimary
import org.jetbrains.compose.resources.painterResource

/**
 * Holds no state of its own, so the card is drawn purely from its parameters. onClick can only
 * fire while enabled is true.
 */
@Composable
fun NoteCardNew(
    title: String,
    modifier: Modifier = Modifier,
    isPaid: Boolean? = false,
    subtitle: String? = null,
    isUnlocked: Boolean? = false,
    label: String? = null,
    isOffline: Boolean? = null,
    isNew: Boolean? = null,
    enabled: Boolean = true,
    iconUrl: String? = null,
    onClick: () -> Unit = {}
) {
    // The click modifier is attached only when enabled, so a disabled card ignores taps and is
    // drawn at 0.38 alpha. The caller's modifier is not applied here, so the clickable area always
    // fills the full width.
    Box(
        modifier = Modifier
            .then(if (enabled) Modifier.sClickable(onClick = { onClick() }) else Modifier)
            .alpha(if (enabled) 1f else 0.38f)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // The caller's modifier lands on this inner Column. Any padding or size it adds therefore
        // shapes the content inside the clickable area, not the area itself.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = modifier.align(Alignment.Center)
        ) {
            // The border has no clip, so it only outlines the row at 30% of the primary color.
            // SpaceBetween pushes the text column and the icon to opposite edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A weight of 1f gives this column all the width the 48-unit icon leaves over.
                // Long titles then wrap within two lines instead of pushing the icon off the card.
                Column(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(12.dp)
                ) {
                    STextView(
                        s = title,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        ),
                        maxLines = 2,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Label / keywords
                    label?.let {
                        // This line is drawn whenever label is non-null, even when it is an empty
                        // string. The subtitle check below skips empty strings as well as null.
                        STextView(
                            s = it,
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1,
                            modifier = Modifier.alpha(0.8f)
                        )
                    }


                    // isNullOrEmpty skips both null and "", and its contract smart-casts subtitle
                    // to String for the call below. The 4 dp spacer comes only with the subtitle,
                    // so no gap is left when it is missing.
                    if (!subtitle.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        STextView(
                            s = subtitle,
                            style = MaterialTheme.typography.labelMedium,
                            maxLines = 1,
                            modifier = Modifier.alpha(0.9f)
                        )
                    }

                    // The spacer and the badge row are added only when at least one badge will
                    // show. Without this check, a card with no badges would get an empty 4 dp gap.
                    if (isNew == true || isOffline == true) {

                        Spacer(modifier = Modifier.height(4.dp))


                        Row(
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The New badge uses a fixed red fill with white text, so it does not
                            // follow the theme. The 6 dp spacer after it exists only when this
                            // badge is shown. For example, with both flags true the row reads New,
                            // a 6 dp gap, then Offline Available. With only isOffline true, the
                            // Offline badge starts flush at the left.
                            if (isNew == true) {
                                Box(
                                    modifier = Modifier.padding(bottom = 6.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // clip comes before background, so the fill follows the 6 dp
                                    // rounded corners. The horizontal padding comes before height,
                                    // so it widens the pill and leaves its 26 dp height unchanged.
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFFC00909))
                                            .padding(horizontal = 6.dp)
                                            .height(26.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The 5 dp top and 6 dp bottom padding nudge the text
                                        // inside the 26 dp pill.
                                        Row(
                                            modifier = Modifier
                                                .padding(
                                                    top = 5.dp,
                                                    bottom = 6.dp
                                                ),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            STextView(
                                                s = "New",
                                                style = MaterialTheme.typography.labelMedium
                                                    .copy(fontWeight = FontWeight.W800),
                                                color = Color(0xFFFFFFFF),
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.width(6.dp))
                            }
                            // The Offline badge takes primary and onPrimary from the theme, so
                            // unlike the New badge it changes with the color scheme.
                            if (isOffline == true) {
                                Box(
                                    modifier = Modifier.padding(bottom = 6.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(MaterialTheme.colorScheme.primary)
                                            .padding(horizontal = 6.dp)
                                            .height(26.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Row(
                                            modifier = Modifier
                                                .padding(
                                                    top = 5.dp,
                                                    bottom = 6.dp
                                                ),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            STextView(
                                                s = "Offline Available",
                                                style = MaterialTheme.typography.labelMedium
                                                    .copy(fontWeight = FontWeight.W800),
                                                color = MaterialTheme.colorScheme.onPrimary,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // This row is always drawn, with 6 dp of top padding and 0.8 alpha, so every
                    // card ends with a price line.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .alpha(0.8f)
                            .padding(top = 6.dp)
                    ) {
                        // Only isPaid == true counts as paid; null and false both fall through to
                        // the Free text. isUnlocked is read only inside this branch, so it has no
                        // effect on free notes.
                        if (isPaid == true) {
                            // An unlocked paid note shows the open lock tinted for the background.
                            // A locked note, including one where isUnlocked is null, shows the
                            // closed lock in the primary tint.
                            val lockicon = if (isUnlocked == true) {
                                painterResource(Res.drawable.lock_round_open_solid)
                            } else {
                                painterResource(Res.drawable.lock_round_solid)
                            }
                            val lockIconTint =
                                if (isUnlocked == true) iconTintOnBackground() else iconTintPrimary()

                            // The icon size is passed as a plain Int, here 18, and a 5 dp spacer
                            // separates it from the Paid text.
                            SIconView(
                                painter = lockicon,
                                size = 18,
                                filter = lockIconTint
                            )
                            Spacer(modifier = Modifier.width(5.dp))

                            STextView(
                                s = "Paid",
                                style = MaterialTheme.typography.labelMedium
                                    .copy(fontWeight = FontWeight.W800),
                                maxLines = 1,
                                color = MaterialTheme.colorScheme.onSurface,
                            )
                        } else {
                            STextView(
                                s = "Free",
                                style = MaterialTheme.typography.labelMedium
                                    .copy(fontWeight = FontWeight.W800),
                                maxLines = 1,
                                color = MaterialTheme.colorScheme.onSurface,
                            )
                        }

                    }


                }

                // A null or empty iconUrl falls back to the bundled PDF icon. Otherwise the image
                // is loaded from iconUrl. Both use size 48 and 0.8 alpha, so the text column keeps
                // the same width either way.
                if (iconUrl.isNullOrEmpty()) {
                    SIconView(
                        painter = painterResource(Res.drawable.icon_new_pdf),
                        modifier = Modifier.alpha(0.8f),
                        size = 48,
                    )
                } else {
                    SImageViewAsync(
                        modifier = Modifier.alpha(0.8f),
                        size = 48,
                        model = iconUrl
                    )
                }
            }
        }
    }
}
