/*
 * Renders one study-list entry as a clickable horizontal card: a banner image with rounded start
 * corners beside a column showing the package name and its content type. The class is a composable
 * function of ColumnScope whose invoke Compose calls to draw it. Every value comes from the
 * packageId of the StudyListResponse given to the constructor, and a null packageId leaves the
 * image model and both texts empty.
 */
package com.selvario.components.card

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.models.home.StudyListResponse

class StudyCardHorizontalContent(
    private val onClick: () -> Unit,
    private val response: StudyListResponse
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The whole card is one click target that calls the supplied onClick, and any change in
        // its measured size animates over 100 ms with fast-out-slow-in easing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .sClickable { onClick() }
                .animateContentSize(animationSpec = tween(100, easing = FastOutSlowInEasing))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 110 by 100 dp size gives every card's image the same footprint. Only
                // the start-side corners are rounded, and in a right-to-left layout the start side
                // is the right.
                SImageViewAsync(
                    model = response.packageId?.bannerImage ?: "",
                    modifier = Modifier
                        .size(110.dp, 100.dp)
                        .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)),
                )


                // Weight 1 gives the text all the row width left after the 110 dp image, with 12
                // dp of padding on both horizontal sides.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .weight(1f)
                ) {
                    // A null packageId or packageName yields empty text, and longer names are cut
                    // after two lines.
                    STextView(
                        s = response.packageId?.packageName.orEmpty(),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 2,
                    )
                    // A null packageId or contentType leaves the type empty. The alpha dims the
                    // whole line to 70 percent.
                    STextView(
                        s = "Content Type: ${response.packageId?.contentType ?: ""}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.alpha(0.7f)
                    )
                }
            }
        }
    }
}
