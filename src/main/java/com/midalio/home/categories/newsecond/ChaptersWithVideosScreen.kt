/*
 * Composable building blocks for a chapter list. ChapterWithContentCard draws a header row (a
 * bookmark image with a "Ch" label and the chapter number laid over it, then a title above an
 * icon-and-subtitle line) and renders an optional content slot underneath. SubTitles stacks three
 * hard-coded SubTitleView rows, each an arrow icon followed by a line of text. The composables
 * hold no state of their own; everything comes from parameters, the theme and bundled resources.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_right
import astra.composeapp.generated.resources.bookmark_fill
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import org.jetbrains.compose.resources.painterResource

// Chapter card: a number badge over an image, a title, a subtitle and optional content.
@Composable
fun ChapterWithContentCard(
    chapterNumber: Int,
    title: String,
    painter: Painter,
    subtitle: String,

    modifier: Modifier = Modifier,

    content : @Composable (() -> Unit)? = null
) {

    // The caller's modifier comes first in the chain, then animateContentSize with a non-bouncing
    // spring, so a height change, such as content switching between null and a lambda, animates
    // instead of jumping.
    Column(
        modifier = modifier
            .animateContentSize(animationSpec = spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = Spring.StiffnessMedium
            ))
    ) {
        Row(
            modifier = Modifier.padding(bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Box is the same 50 by 40 dp as the bookmark image, and Box stacks its children,
            // so the Column declared after the image draws on top of it, centered by
            // contentAlignment.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .width(40.dp),
                contentAlignment = Alignment.Center
            ) {
                SImageView(
                    painter = painterResource(Res.drawable.bookmark_fill),
                    modifier = Modifier
                        .height(50.dp)
                        .width(40.dp),
                    contentScale = ContentScale.Fit
                )
                Column {
                    // fillMaxWidth stretches each label to the Box's 40 dp width, which is what
                    // lets TextAlign.Center center it over the bookmark.
                    STextView(
                        "Ch",
                        modifier = Modifier.fillMaxWidth().alpha(0.6f),
                        style = MaterialTheme.typography.bodySmall,
                        align = TextAlign.Center,
                        color = MaterialTheme.colorScheme.primary
                    )
                    // Int.toString gives e.g. "7" or "12"; a negative number keeps its minus sign.
                    STextView(
                        chapterNumber.toString(),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.titleSmall
                                .copy(fontWeight = FontWeight.Bold),
                        align = TextAlign.Center,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // Fixed 16 dp gap between the badge and the text column.
            Spacer(Modifier.width(16.dp))

            Column( ) {
                STextView(
                    title,
                    modifier = Modifier.alpha(0.8f),
                    style = MaterialTheme.typography.titleMedium
                        .copy(fontWeight = FontWeight.SemiBold)
                )

                // The alpha covers the whole row, icon and subtitle together, matching the 0.8 on
                // the title; the 6 dp top padding separates the row from the title.
                Row(
                    modifier = Modifier.alpha(0.8f).padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The painter parameter is drawn here at size 16, tinted for the background by
                    // iconTintOnBackground.
                    SIconView(
                        painter = painter,
                        size = 16,
                        filter = iconTintOnBackground()
                    )

                    Spacer(Modifier.width(5.dp))

                    // maxLines = 1 keeps a long subtitle to a single line.
                    STextView(
                        subtitle.toString(),
                        style = MaterialTheme.typography.bodySmall
                            .copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1
                    )
                }
            }
        }

        // Invoked after the header Row inside the outer Column, so the content sits below the
        // header; with null only the header is drawn.
        content?.invoke()
    }
}

@Composable
fun SubTitles(modifier: Modifier = Modifier) {
    // This spring sets only the damping ratio, so stiffness keeps its default; padding comes after
    // animateContentSize, insetting the rows 4 dp from the start.
    Column(
        modifier = modifier.animateContentSize(
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
            )
        ).padding(start = 4.dp)
    ) {
        // The three labels are fixed literals, shown in this order.
        SubTitleView("Defence: Volume I")
        SubTitleView("Defence: Volume II")
        SubTitleView("Defence: Volume III")

    }
}

@Composable
fun SubTitleView(
    text: String
) {
    // Vertical centering lines up the 25 dp arrow with the single text line.
    Row(
        modifier = Modifier.padding(top = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrow is tinted for the background and drawn at 0.6 alpha, dimmer than the text
        // beside it.
        SIconView(
            painter = painterResource(Res.drawable.arrow_right),
            filter = iconTintOnBackground(),
            modifier = Modifier.size(25.dp).alpha(0.6f)
        )

        // The 6 dp start padding keeps the text clear of the arrow icon.
        STextView(
            s = text,
            style = MaterialTheme.typography.bodySmall
                .copy(fontWeight = FontWeight.Normal),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(start = 6.dp),
        )
    }
}
