/*
 * Renders one purchasable course as a horizontal card body: a cropped banner image, and beside it
 * a column with the course name, package name, discounted and original prices, and validity. The
 * class is itself a composable function of ColumnScope, so an instance can be passed wherever such
 * a content lambda is expected, and Compose draws it by calling invoke. Every value shown comes
 * from the Course given to the constructor, and missing optional fields become empty text instead
 * of failing.
 */
package com.selvario.components.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvario.common.handler.formatting.formatFloat
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.home.Course

class PurchaseCardHorizontalContent(
    private val course: Course
) : @Composable (ColumnScope) -> Unit {
    /**
     * The scope parameter is not used; the card builds its own Row, which supplies the RowScope
     * that the weight on the text column needs.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters: the size is fixed first at 150 by 118 dp, then 12 dp of
            // padding on start, top and bottom shrinks the drawn area to 138 by 94 dp, and the
            // clip rounds that inner area. A null banner URL is passed on as an empty string.
            SImageViewAsync(
                model = course.bannerImage ?: "",
                modifier = Modifier
                    .width(150.dp)
                    .height(118.dp)
                    .padding(12.dp, 12.dp, 0.dp, 12.dp)
                    .clip(RoundedCornerShape(16.dp)),
                scale = ContentScale.Crop
            )

            // Weight 1 gives the text column all the row width left after the 150 dp image, so
            // long text wraps or is cut by maxLines instead of taking space from the image.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(12.dp, 12.dp)
            ) {
                // A null courseId or a null courseName both yield empty text; the title uses a
                // fixed opaque ARGB color instead of a theme color and is limited to one line.
                STextView(
                    s = course.courseId?.courseName.orEmpty(),
                    style = MaterialTheme.typography.titleMedium,
                    color = Color(0xFFFF6B00),
                    maxLines = 1
                )
                STextView(
                    s = course.packageName.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 2
                )
                // The discounted price comes first in the primary color, followed 8 dp later by
                // the original price in smaller, 60 percent faded, struck-through text; both
                // amounts go through formatFloat with 2 as its second argument.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    STextView(
                        s = "Rs. ${formatFloat(course.packageDiscountprice, 2)}",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        color = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(8.dp))
                    STextView(
                        s = "Rs. ${formatFloat(course.packagePrice, 2)}",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        color = Color(0xFF202244).copy(alpha = .6f),
                        decoration = TextDecoration.LineThrough
                    )
                }

                // If validity is null, or valid or period is null, that part is left empty.
                val data = course.validity
                // For example, valid 6 and period months give "Valid for: 6 months", while a null
                // validity gives "Valid for:" followed by two spaces.
                STextView(
                    s = "Valid for: ${data?.valid ?: ""} ${data?.period ?: ""}",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
                )
            }
        }
    }
}
