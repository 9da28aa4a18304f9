/*
 * Draws a course card as a vertical column: a header row with an optional thumbnail, a title over
 * an icon-led subtitle, and an optional "Paid" badge, then an optional caller-supplied content
 * slot below. The column animates its size with a non-bouncy spring. When the content slot appears
 * or disappears, the card's height changes smoothly instead of jumping.
 */
package com.midalio.home.store.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.lock_round_open_solid
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import org.jetbrains.compose.resources.painterResource

@Composable
fun CourseWithContentCard(
    index: Int,
    title: String,
    painter: Painter,
    isPaid: Boolean = false,
    subtitle: String,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    content: (@Composable () -> Unit)? = null,
) {

    // The size animation is chained onto the caller's modifier, so the caller's own settings stay
    // in effect while growth from the content slot animates.
    Column(
        modifier = modifier.animateContentSize(animationSpec = androidx.compose.animation.core.spring(
            stiffness = Spring.StiffnessMedium,
            dampingRatio = Spring.DampingRatioNoBouncy // controls bounce (lower = bouncier); NoBouncy means no overshoot
        )),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(modifier = Modifier.padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {

            // Both a null and an empty imageUrl skip the thumbnail, so the title starts at the
            // row's left edge. When the thumbnail is shown, the 48dp-wide wrapper holds the 40dp
            // image plus the 8dp spacer.
            if (!imageUrl.isNullOrEmpty()) Row(
                modifier = Modifier.height(40.dp).width(48.dp), verticalAlignment = Alignment.CenterVertically
            ) {

                SImageViewAsync(
                    imageUrl,
                    modifier = Modifier.height(40.dp).width(40.dp).clip(RoundedCornerShape(12.dp)),
                    null
                )

                Spacer(Modifier.width(8.dp))
            }

            // weight(1f) gives the text column all width left after the thumbnail and badge, which
            // keeps the badge at the right end. The 12dp end padding keeps the text off the badge.
            Column(modifier = Modifier.weight(1f).padding(end = 12.dp), horizontalAlignment = Alignment.Start) {
                STextView(
                    s = title,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier.alpha(0.8f),
                )

                // The 0.8 alpha matches the title's, so the subtitle line has the same muted look.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.alpha(0.8f).padding(top = 6.dp)) {
                    SIconView(
                        painter = painter,
                        size = 16,
                        filter = iconTintOnBackground()
                    )
                    Spacer(Modifier.width(5.dp))

                    // maxLines = 1 caps the subtitle at one line, so a long subtitle cannot make
                    // the header taller.
                    STextView(
                        s = subtitle,
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.primary,
                        maxLines = 1,
                    )
                }
            }

            // The badge stacks the lock icon above its label and only takes space when isPaid is
            // true.
            if (isPaid) Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SIconView(
                    painter = painterResource(Res.drawable.lock_round_open_solid),
                    size = 18,
                    filter = iconTintOnBackground()
                )
                Spacer(Modifier.width(5.dp))
                STextView(
                    s = "Paid",
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1
                )
            }
        }

        // The slot sits below the header row, not inside it, so it can use the card's full width.
        // A null slot leaves a header-only card.
        content?.invoke()

    }

}
