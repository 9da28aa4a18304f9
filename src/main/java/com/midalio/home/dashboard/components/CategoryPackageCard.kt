/*
 * Builds the dashboard's category package section and the card used to show one course package.
 * CategoryPackagesSection goes through each CategoryPackageGroup in order and skips incomplete
 * groups. For each group it draws a CategoryTitleWithDivider header and a horizontal LazyRow. Each
 * item in that row comes from CategoryPackagesRenderItem, which gets the group's packages, its
 * title and the callbacks. CategoryPackageCard renders a single Course, and its isPurchased flag
 * decides both the body content and where a tap is sent.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.validity_icon
import com.selvario.common.handler.formatting.formatFloat
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.home.CategoryPackageGroup
import com.selvario.models.home.Course
import org.jetbrains.compose.resources.painterResource

/**
 * The callbacks are passed straight through to CategoryPackagesRenderItem and are not called here.
 * The lambda parameter types only fix how many arguments each callback takes, not what those
 * arguments mean.
 */
@Composable
fun CategoryPackagesSection(
    categoryPackageGroups: List<CategoryPackageGroup>,
    buyNowTag: String,
    onPackageAction: (String, String, String, String, String, String, Boolean) -> Unit,
    onPackageTap: (String) -> Unit,
    onPackageDetails: (String, String, String) -> Unit,
    onPackageShare: (String, String) -> Unit,
    onStory: () -> Unit,
) {
    // Returning before the Column means an empty list draws nothing at all, including the trailing
    // 8dp spacer.
    if (categoryPackageGroups.isEmpty()) return
    // The groups are laid out vertically in list order, each followed by its own horizontal row.
    Column {
        // Each return@forEach acts like a loop continue. A group is skipped with no spacer or
        // header when its category title is null, its packages are null, or its packages are
        // empty.
        categoryPackageGroups.forEach { group ->
            val categoryTitle = group.category?.title ?: return@forEach
            val packages = group.packages ?: return@forEach

            if (packages.isEmpty()) return@forEach

            // This spacer is emitted only for groups that pass every check, so skipped groups
            // leave no gaps.
            Spacer(Modifier.height(24.dp))

            // Category Title with divider
            CategoryTitleWithDivider(categoryTitle.trim())

            // Each group gets its own independently scrolling row, with 16dp padding at both ends
            // and 12dp between items. LazyRow item keys must be unique within a row, so two
            // packages with the same id or fallback name would clash.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Items are keyed by id, falling back to the package name, then the index
                items(packages.size, key = { packages[it].id ?: packages[it].packageName ?: it }) { index ->
                    CategoryPackagesRenderItem(
                        packages,
                        onPackageAction,
                        onStory,
                        onPackageDetails,
                        categoryTitle,
                        onPackageShare,
                        onPackageTap
                    )(this, index)
                }
            }
        }
        // This spacer is added once after all groups, not once per group.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Draws a single header line: the title on the left, followed by a divider that stretches to the
 * row's end.
 */
@Composable
fun CategoryTitleWithDivider(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title keeps its natural width, so a long title squeezes the divider and not the
        // other way round.
        Text(
            text = title,
            style = MaterialTheme.typography.labelMedium.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
        )
        Spacer(modifier = Modifier.width(12.dp))
        // With weight(1f) the divider takes whatever width is left after the title and the 12dp
        // gap.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}

/**
 * Purchase state drives everything below. A purchased course shows an access message and a
 * Continue Learning button that calls onOpen. An unpurchased course shows its prices, a discount
 * pill and a Buy Now button that calls onBuyNow.
 */
@Composable
fun CategoryPackageCard(
    course: Course,
    onBuyNow: () -> Unit,
    onOpen: () -> Unit,
    onCardTap: () -> Unit
) {
    // The percentage is cached by remember and recomputed only when either price changes. If
    // either price is null, or the list price is not above zero, the result is "0". For example,
    // price 1000 with discount price 750 gives ((1000 - 750) / 1000) * 100 = 25, so the pill reads
    // "25% off".
    val discountPercent = remember(course.packagePrice, course.packageDiscountprice) {
        course.packagePrice?.let { price ->
            course.packageDiscountprice?.let { discountPrice ->
                if (price > 0.0) {
                    // A discount price higher than the list price makes this value negative.
                    val discount = ((price - discountPrice) / price) * 100.0

                    formatFloat(value = discount, decimals = 0)
                } else "0"
            }
        } ?: "0"
    }

    // Lowercasing first means "USD", "Usd" and "usd" all map to "$". A null currency or any other
    // code falls back to "Rs.".
    val currencySymbol = when (course.currency?.lowercase()) {
        "usd" -> "$"
        else -> "Rs."
    }

    // Both prices are formatted to two decimals and prefixed with the symbol and a space, so 750
    // in USD is built as "$ " followed by formatFloat's output.
    val discountPriceFormatted =
        "$currencySymbol ${formatFloat(course.packageDiscountprice, 2)}"
    val priceFormatted = "$currencySymbol ${formatFloat(course.packagePrice, 2)}"
    // A purchased card opens the course when tapped, and an unpurchased card sends the tap to
    // onCardTap instead.
    val onClick = if (course.isPurchased) {
        onOpen
    } else {
        onCardTap
    }

    // The fixed 260dp width keeps cards the same size in the row. The clip rounds the background
    // to the 12dp corners.
    Box(
        modifier = Modifier
            .width(260.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {

        // The whole card body is clickable with indication = null, so a tap shows no ripple. The
        // remembered interaction source survives recomposition.
        Column(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
        ) {
            // The banner appears only when the URL is non-null and non-empty, so cards without one
            // start directly at the text. Its top corners match the card's 12dp rounding.
            course.bannerImage?.takeIf { it.isNotEmpty() }?.also { bannerImage ->
                SImageViewAsync(
                    model = bannerImage,
                    size = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(
                            RoundedCornerShape(
                                topStart = 12.dp,
                                topEnd = 12.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp
                            )
                        )
                )
            }

            Column(modifier = Modifier.padding(12.dp)) {

                // A missing package name shows as empty text, and long names are capped at two
                // lines.
                STextView(
                    s = course.packageName ?: "",
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.ExtraBold
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                )

                Spacer(Modifier.height(6.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {

                    SIconView(
                        painter = painterResource(Res.drawable.validity_icon),
                        size = 14,
                        filter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
                    )
                    Spacer(Modifier.width(4.dp))

                    // The validity value and its period are joined with a space, so 6 and "Months"
                    // read "6 Months". If both are null the text is a single space.
                    STextView(
                        s = "${course.validity?.valid ?: ""} ${course.validity?.period ?: ""}",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    )
                }

                Spacer(Modifier.height(8.dp))

                HorizontalDivider()

                Spacer(Modifier.height(8.dp))
                // The unpurchased layout puts the discounted price above the struck-through
                // original price, with the percentage pill pushed to the right by the weighted
                // column.
                if (!course.isPurchased) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

                        // weight(1f) lets the price column take all the space the pill does not
                        // need.
                        Column(Modifier.weight(1f)) {
                            STextView(
                                s = discountPriceFormatted,
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                ),
                                color = MaterialTheme.colorScheme.primary,
                            )
                            STextView(
                                s = priceFormatted,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 11.sp,
                                ),
                                color = MaterialTheme.colorScheme.onSurface.copy(.5f),
                                decoration = TextDecoration.LineThrough
                            )
                        }

                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(100.dp))
                                .background(MaterialTheme.colorScheme.secondaryContainer.copy(.5f))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            // The percentage string from remember has "% off" appended. It reads
                            // "0% off" when prices are missing or the list price is zero.
                            STextView(
                                s = "$discountPercent% off",
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontWeight = FontWeight.ExtraBold
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                } else {
                    // The purchased branch replaces the prices with fixed access text and shows no
                    // discount pill.
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            STextView(
                                s = "Full Access Granted",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                ),
                                color = MaterialTheme.colorScheme.primary,
                            )
                            STextView(
                                s = "Live Classes, Videos, Notes & Tests",
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 11.sp,
                                ),
                                color = MaterialTheme.colorScheme.onSurface.copy(.5f)
                            )
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                // Buy Now and Continue Learning are each 40dp tall and full width, so the card
                // keeps the same height whichever state it is in.
                if (course.isPurchased) {
                    // This button calls onOpen, the same action as tapping the purchased card's
                    // body.
                    ElevatedButton(
                        onClick = onOpen,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.elevatedButtonColors(
                            containerColor = Color.Blue,
                            contentColor = Color(0xFFBF1D18)
                        ),
                        border = BorderStroke(1.dp, Color(0xFFBF1D18)),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Text(text = "Continue Learning")
                    }
                } else {
                    // The Buy Now box sits inside the clickable card body. A tap on it is handled
                    // by its own clickable and calls onBuyNow, not the card's onCardTap.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(MaterialTheme.colorScheme.primary)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onBuyNow
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is centred by both the box's contentAlignment and the text's
                        // own TextAlign.
                        STextView(
                            s = "Buy Now",
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontSize = 14.sp
                            ),
                            align = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                }
            }
        }
    }
}
