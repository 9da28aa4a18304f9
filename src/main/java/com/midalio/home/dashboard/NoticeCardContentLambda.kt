/*
 * Draws one notice as composable content. A padded row holds a weighted left column with a
 * translucent primary-coloured tag, the notice title and its body text, and a notification icon on
 * the right. The class is itself a composable function value, so it fits any @Composable () ->
 * Unit slot, and invoke only draws the card from the stored notice.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_notification

import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.models.home.NoticeList

import org.jetbrains.compose.resources.painterResource

class NoticeCardContentLambda(
    private val notice: NoticeList,
) : @Composable (() -> Unit) {

    @Composable
    private fun NoticeCardContent() {
        Box(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all the width left after the icon is measured,
                // so long text wraps instead of pushing the icon off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // Modifier order matters here. Clipping comes before background, so the fill
                    // gets rounded corners. Padding comes before height, so the 6 dp on each side
                    // sits inside the filled area while the tag stays 21 dp tall.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                color = MaterialTheme.colorScheme.primary.copy(
                                    alpha = 0.5f,
                                )
                            )
                            .padding(horizontal = 6.dp)
                            .height(21.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        STextView(
                            s = "\u2022 Notice",
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 16.sp,
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                    // A null title or notice text shows as an empty string. The title is fixed to
                    // black at 90 percent opacity rather than following the theme's onSurface
                    // colour used by the tag.
                    STextView(
                        s = notice.title.orEmpty(),
                        modifier = Modifier.alpha(0.9f),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                        ),
                        color = Color.Black,
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                    // alpha(1f) keeps the body fully opaque, and no colour argument is given here,
                    // unlike the title and tag.
                    STextView(
                        s = notice.notice.orEmpty(),
                        modifier = Modifier.alpha(1f),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 16.sp,
                        ),
                    )
                }
                // Because the Row centres its children vertically, the icon lines up with the
                // middle of the whole text column.
                SImageView(
                    painter = painterResource(Res.drawable.icon_notification),
                )
            }
        }
    }

    @Composable
    override fun invoke() {
        NoticeCardContent()
    }
}
