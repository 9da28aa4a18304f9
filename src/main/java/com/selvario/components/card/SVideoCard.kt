/*
 * Draws a tappable video card with a rounded thumbnail on top, then a row holding an avatar beside
 * a title and subtitle, and a faint divider at the bottom. Null text and image arguments become
 * empty strings, so the layout keeps its shape when data is missing.
 */
package com.selvario.components.card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.selvario.components.circle.ThemedProfilePicture
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView

@Composable
fun SVideoCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    thumbnailUrl: String? = null,
    avatarUrl: String? = null,
    extra4: String? = null,
    extra5: String? = null,
    onClick: () -> Unit = ::doNothing
){

    // The click modifier is chained onto the caller's modifier, so a tap anywhere on the card,
    // thumbnail included, calls the same onClick.
    Column (modifier = modifier.sClickable(onClick = onClick)) {
        // The height is fixed at 200dp and the width fills the card, so the card keeps one size
        // whatever image loads.
        SImageViewAsync(
            model = thumbnailUrl ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(RoundedCornerShape(18.dp))
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxHeight().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Falls back to the themed placeholder when no avatar is set
                if (avatarUrl.isNullOrEmpty())
                    ThemedProfilePicture(modifier = Modifier.size(48.dp))
                else SImageViewAsync(modifier = Modifier.size(48.dp).clip(CircleShape), model = avatarUrl)

                // The 12dp padding separates the text from the 48dp avatar and gives the text
                // column some breathing room.
                Column(modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.Start) {
                    STextView(
                        s = title ?: "",
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 2,
                    )
                    // The subtitle uses onSurface at 60% opacity and is cut to one line, so it
                    // reads as secondary to the title, which may take two lines.
                    STextView(
                        s = subtitle ?: "",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(0.6f),
                        maxLines = 1,
                    )
                }
            }
        }

        // The outline colour at 20% alpha gives a soft line between stacked cards.
        HorizontalDivider (
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f)
        )
    }
}

/**
 * This is the default for onClick, so callers that omit it still get the click modifier with an
 * empty action.
 */
private fun doNothing(){}
