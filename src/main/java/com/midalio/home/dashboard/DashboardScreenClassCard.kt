/*
 * Draws one class entry as a horizontal card, shaped by whether the response is flagged live. The
 * card is built from one ZoomListResponse, a shared State of CommonUiState and a Nepali date
 * locale, and renderClassCard must run inside a composable context. The live flag picks the
 * gradient background, the badge text, the text colours, the bottom status line and the trailing
 * icon. The refresh flag in the shared state swaps the trailing icon for a spinner; because
 * state.value is read during composition, a change to it recomposes the card.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.video_clock_solid
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.models.zoom.ZoomListResponse
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import org.jetbrains.compose.resources.painterResource

/**
 * Holds no mutable state of its own, so everything shown is derived from the three constructor
 * values each time renderClassCard composes.
 */
internal class DashboardScreenClassCard(
    private val response: ZoomListResponse,
    private val state: State<CommonUiState>,
    private val locale: NepaliDateLocale
) {
    @Composable
    fun renderClassCard() {
        // A null isLive counts as not live, because only an explicit true passes the comparison.
        val isLive = response.isLive == true
        // The live gradient runs from primary at 0.9 alpha down to full primary; a card that is
        // not live gets an empty Modifier, so this Row draws no background of its own.
        Row(
            modifier = Modifier
                .then(
                    if (isLive) Modifier.background(
                        brush = Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colorScheme.primary
                                    .copy(alpha = 0.9f),
                                MaterialTheme.colorScheme.primary
                                    .copy(alpha = 1f)
                            )
                        )
                    ) else Modifier
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width left over after the trailing icon, which
            // keeps the icon pinned at its own size on the right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Spacer(Modifier.height(8.dp))
                // The clip comes before background so the badge fill takes the rounded corners; a
                // badge that is not live uses onSurface at half alpha.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            if (isLive)
                                MaterialTheme.colorScheme.onSurface
                            else
                                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                        )
                        .padding(horizontal = 6.dp)
                        .height(21.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    STextView(
                        s = if (isLive) "\u2022 Live Class" else "Upcoming Live Class",
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }

                // The null-or-empty check guards the [0] index below; when several instructors are
                // listed, only the first is shown.
                if (!response.instructors.isNullOrEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    STextView(
                        s = "by : ${response.instructors[0].name}",
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 12.sp),
                        color = if (isLive) Color.White else Color.Black
                    )
                }
                Spacer(Modifier.height(8.dp))
                // A null topic renders as empty text, so the spacers around it still hold the
                // layout.
                STextView(
                    s = response.topic ?: "",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = if (isLive) Color.White else Color.Black,
                    modifier = Modifier.alpha(.9f)
                )
                Spacer(Modifier.height(8.dp))
                if (isLive) {
                    Row {
                        STextView(
                            s = "Currently Live | Join",
                            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp),
                            color = Color.White,
                            modifier = Modifier.alpha(1f)
                        )
                    }
                } else {
                    // The start time's text form is converted to a Nepali date and then formatted
                    // with the locale passed into the constructor.
                    STextView(
                        s = "Start at: ${
                            NepaliDateConverter.formatNepaliDate(
                                NepaliDateConverter.convert(response.startTime.toString()),
                                locale
                            )
                        } | Wait",
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
                        modifier = Modifier.alpha(1f)
                    )

                }
                Spacer(Modifier.height(8.dp))
            }
            // Right edge: loader while refreshing, otherwise the class status icon
            if (state.value.isRefreshing) {
                // The spinner is 24dp and uses the outline colour with a track at 0.2 alpha of
                // that colour.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colorScheme.outline,
                    trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
                )
            } else {
                // A live class shows the looping arrow animation; any other class shows the clock
                // image.
                if (isLive) AnimatedArrowRightLoop()
                else SImageView(painter = painterResource(Res.drawable.video_clock_solid))
            }
        }
    }

}
