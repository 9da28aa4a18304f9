/*
 * Shows a course as a card with a 120 by 140 dp thumbnail on the left and the title on the right.
 * When the thumbnail URL is null or empty, a tinted box with the title in uppercase takes the
 * image's place. Both branches use the same size, so the card's layout does not change between
 * them.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView

@Composable
fun CourseVerticalLayout(title: String, thumbnail: String?, modifier: Modifier = Modifier) {
    // The state is keyed on title and never written, so it always holds the current title and
    // resets whenever title changes.
    val namePlaceHolder by remember(title) { mutableStateOf(title) }

    Card(modifier = modifier) {
        // The Column below takes its weight from this Row, so it gets the width left after the 120
        // dp thumbnail and the 8 dp padding on each side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Thumbnail, or the name as a placeholder when there is no image
            if (!thumbnail.isNullOrEmpty()) {
                // Only a non-null, non-empty URL reaches here; an empty string is treated the same
                // as a missing image.
                SImageViewAsync(
                    thumbnail,
                    modifier = Modifier
                        .height(140.dp)
                        .width(120.dp)
                        .clip(RoundedCornerShape(8.dp)),
                )
            } else {
                // Clip is applied before background, so the fill also gets the rounded corners.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.onPrimary)
                        .width(120.dp)
                        .height(140.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The placeholder repeats the title in uppercase; for example, "Kotlin basics"
                    // becomes "KOTLIN BASICS".
                    STextView(
                        namePlaceHolder.uppercase(),
                        style = MaterialTheme.typography.headlineSmall.copy(fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.sp),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }

            // Title
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Long titles are capped at two lines and end with an ellipsis.
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.Green,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The centred arrangement centres the text and spacer together, so the title sits
                // 4 dp above the Column's middle.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
