/*
 * Renders one tappable payment row as a Box at least 80dp tall whose click runs onClick. Inside it
 * sits either a small spinner while isLoading is true, or a row with an optional icon, an optional
 * remote image, the title, an optional amount and a trailing arrow. An optional divider is aligned
 * to the Box's bottom edge, so it overlaps the content area rather than being stacked below it.
 * Nothing is remembered between recompositions, because every value comes straight from the
 * parameters.
 */
package com.midalio.home.payment.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

@Composable
fun PaymentItem(
    title: String,
    amount: Int? = null,
    icon: Painter? = null,
    imageUrl: String? = null,
    isLoading: Boolean = false,
    showDivider: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // heightIn(min = 80.dp) keeps the row from collapsing to the spinner's 24dp while loading, so
    // the list does not jump when isLoading toggles.
    Box(
        modifier =
            modifier
                .sClickable {
                    onClick()
                }.wrapContentHeight()
                .heightIn(min = 80.dp)
                .fillMaxWidth(),
    ) {
        Column(
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The loading branch replaces title, amount and arrow entirely, but the click handler
            // lives on the outer Box and stays active either way.
            if (!isLoading) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Left content (icon + title)
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // icon and imageUrl are independent, so if both are set the icon appears
                        // first and then the image, each followed by its own 12dp gap.
                        icon?.let {
                            SIconView(
                                painter = it,
                                modifier = Modifier.alpha(0.8f),
                                size = 48,
                                contentDescription = "",
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        imageUrl?.let {
                            SImageViewAsync(it, size = 48)
                            Spacer(Modifier.width(12.dp))
                        }
                        // The enclosing Row has weight(1f), so a long title takes the leftover
                        // width and the amount and arrow stay pinned to the right edge.
                        STextView(
                            title,
                            style =
                                MaterialTheme.typography.bodyLarge.copy(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium,
                                ),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }

                    // Right content (amount)
                    amount?.let {
                        // The amount is shown through Int.toString with no currency or grouping,
                        // so 1500 appears as "1500".
                        STextView(
                            it.toString(),
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }

                    Spacer(Modifier.width(12.dp))
                    SIconView(painter = painterResource(Res.drawable.right_arrow), size = 16)
                }
            } else {
                // The spinner uses a fixed colour, with its track at 20% alpha of that colour,
                // instead of a theme colour.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = androidx.compose.ui.graphics.Color(0xFF1B243B),
                    trackColor = androidx.compose.ui.graphics.Color(0xFF1B243B).copy(alpha = 0.2f),
                )
            }
        }

        // The divider uses outlineVariant at half alpha.
        if (showDivider) {
            val dividerColor =
                MaterialTheme.colorScheme.outlineVariant
                    .copy(alpha = 0.5f)
            HorizontalDivider(
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start =
                            if (icon == null) {
                                0.dp
                            } else {
                                // 72dp is 12dp column padding plus the 48dp icon plus the 12dp
                                // spacer, which lines the divider up with the start of the title.
                                72.dp
                            },
                    ).fillMaxWidth(),
                color = dividerColor,
            )
        }
    }
}
