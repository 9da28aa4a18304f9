/*
 * Draws a tappable topic card: a bordered row with an optional image on the left, a title column
 * that can show a "New" badge, and an arrow icon at the right end, plus an optional divider along
 * the bottom. The caller's modifier and onClick are applied to the outer Box, so the whole card
 * area, divider included, takes the tap. Image size follows isCompact, and the badge appears only
 * when isNew is exactly true.
 */
package com.selvario.components.card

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
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * Every parameter has a default, so a bare STopicCard() draws a card with an empty title, no
 * image, no badge, a divider and a click that does nothing.
 */
@Composable
fun STopicCard(
    title: String? = null,
    imageUrl: String? = null,
    subtitle: String? = null,
    caption: String? = null,
    tag: String? = null,
    note: String? = null,
    isNew: Boolean? = null,
    showDivider: Boolean = true,
    isCompact: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The content column and the divider share these bounds; the divider is pinned to
    // BottomCenter, so it overlaps the column's 8dp bottom padding instead of following the
    // content.
    Box(
        modifier = modifier
            .sClickable(onClick = onClick)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Center
        ) {
            // SpaceBetween together with the weighted middle column pushes the arrow icon to the
            // far right of the bordered row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image and its 6dp spacer are added only for a non-null URL; without them the
                // title column starts right at the border's left edge.
                imageUrl?.let {
                    // Clip comes before padding, so the left-rounded 8dp clip matches the row
                    // border's corners. The 6dp padding then insets the image inside the clipped
                    // bounds: 120x100dp normally, or 80x60dp when compact.
                    SImageViewAsync(
                        model = it,
                        modifier = Modifier
                            .height(if (!isCompact) 100.dp else 60.dp)
                            .width(if (!isCompact) 120.dp else 80.dp)
                            .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
                            .padding(6.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                }

                // weight(1f) gives this column all the width left over after the optional image
                // and the arrow.
                Column(modifier = Modifier.weight(1f)) {
                    STextView(
                        s = title ?: "",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // New Tag
                    if (isNew == true) {
                        // The check `isNew == true` treats null and false the same way, so the
                        // badge only appears when the caller asks for it.
                        Spacer(Modifier.height(4.dp))
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The 26dp fixed height minus the inner Row's 5dp top and 6dp bottom
                            // padding leaves 15dp of height for the single-line label.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFFC00909))
                                    .padding(horizontal = 6.dp)
                                    .height(26.dp), // Adjust the height as needed
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Row(
                                    modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    STextView(
                                        s = "New",
                                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                                        color = Color.White,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.width(6.dp))
                    }
                }

                // The arrow is drawn on every card, whether or not an onClick is passed.
                SIconView(
                    painterResource(Res.drawable.right_arrow),
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
        if (showDivider) {
            // Drawn at 30% alpha of outlineVariant across the full width, it separates this card
            // from the next one when cards are stacked.
            Divider(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
            )
        }
    }
}
