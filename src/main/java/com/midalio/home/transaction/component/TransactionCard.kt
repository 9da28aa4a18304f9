/*
 * Renders one tappable transaction entry in Compose: an optional image, a bold title, labelled
 * content type, purchase and validity dates, and an amount prefixed with "रू". It holds no state,
 * so everything shown comes from the parameters on each recomposition. Both date strings go
 * through DateTimeUtils.formatNepalDate with the same pattern before display. A faint divider can
 * be drawn along the card's top edge, which separates cards stacked in a list.
 */
package com.midalio.home.transaction.component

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.constant.DateTimeUtils

/**
 * Only title is required. Each null text value still shows its label, and null dates reach the
 * formatter as an empty string.
 */
@Composable
fun TransactionCard(
    title: String,
    contentType: String? = null,
    purchasedDate: String? = null,
    validTill: String? = null,
    imageUrl: String? = null,
    amount: Float? = null,
    showDivider: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // A Box is used so the divider can overlay the column at the top edge rather than stack below
    // it. The caller's modifier comes first, so the click target spans the full card width.
    Box(
        modifier = modifier
            .sClickable(
                onClick = onClick
            )
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = 16.dp, horizontal = 12.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isNullOrEmpty treats both null and "" as no image, which drops the 12dp gap as
                // well, so the text then starts at the card's inner padding.
                if (!imageUrl.isNullOrEmpty()) {
                    // The image has a fixed 100x90 dp size at 80% opacity, so rows with images
                    // share one height floor whatever the source dimensions.
                    SImageViewAsync(
                        model = imageUrl,
                        modifier = Modifier
                            .alpha(0.8f)
                            .width(100.dp)
                            .height(90.dp),
                        size = null
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                // weight(1f) gives the text column whatever width remains after the image and the
                // trailing spacer. Long titles therefore wrap instead of pushing the layout wider.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    STextView(
                        s = title,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                        ),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Each detail row pairs a semi-bold tertiary label with a bold onSurface
                    // value. Content type is capped at one line, while the dates below allow two.
                    Row {
                        STextView(
                            s = "Content Type: ",
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.W600,
                                fontSize = 13.sp,
                            ),
                            color = MaterialTheme.colorScheme.tertiary
                        )
                        STextView(
                            s = contentType.orEmpty(),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp,
                            ),
                            maxLines = 1,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    Row {
                        STextView(
                            s = "Purchased on: ",
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.W600,
                                fontSize = 13.sp,
                            ),
                            color = MaterialTheme.colorScheme.tertiary
                        )
                        // A null purchasedDate becomes "" before formatting. What is displayed in
                        // that case depends entirely on formatNepalDate.
                        STextView(
                            s = DateTimeUtils.formatNepalDate(
                                purchasedDate.orEmpty(),
                                "MMM ddth yyyy"
                            ),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp,
                            ),
                            maxLines = 2,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    Row {
                        STextView(
                            s = "Valid till: ",
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.W600,
                                fontSize = 13.sp,
                            ),
                            color = MaterialTheme.colorScheme.tertiary
                        )
                        STextView(
                            s = DateTimeUtils.formatNepalDate(
                                validTill.orEmpty(),
                                "MMM ddth yyyy"
                            ),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp,
                            ),
                            maxLines = 2,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    // The Float is interpolated with its toString, so 250f shows as "रू 250.0". A
                    // null amount leaves only "रू " with nothing after it.
                    STextView(
                        s = "रू ${amount ?: ""}",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.W800
                        ),
                    )
                }
                // This keeps a 12dp gap at the row's end, mirroring the gap after the image.
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
        // The divider is declared after the column, so it draws on top of it, aligned to the Box's
        // top within the 16dp vertical padding. It is inset 12dp at the start to line up with the
        // content.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(start = 12.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
            )
        }
    }
}
