/*
 * Draws a dashboard card for one study test, and its look switches on whether students are
 * currently allowed in. A single flag taken from the response picks the background, the badge text
 * and colour, the title colour, the subtitle line and the trailing icon. The injected UI state is
 * read during composition, so when its loading flag changes the card recomposes and shows a
 * spinner in place of the icon. The locale is used only to format the start date on the upcoming
 * variant.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import astra.composeapp.generated.resources.icon_test_hammer

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.models.content.StudyTestResponse

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale

import org.jetbrains.compose.resources.painterResource

/**
 * Holds the three inputs the card needs; renderLiveTestCard is composable, so it can only run
 * inside a Compose composition.
 */
class DashboardLiveTestCard(
    private val response: StudyTestResponse,
    private val state: State<CommonUiState>,
    private val locale: NepaliDateLocale
) {
    @Composable
    fun renderLiveTestCard() {
        // Comparing with true turns the nullable flag into a plain Boolean, so both null and false
        // produce the upcoming layout.
        val isOnline = response.shouldAllowStudents == true
        // Only the live card gets the three-stop vertical gradient; the upcoming card uses a bare
        // Modifier and draws no background of its own.
        val modifier = if (isOnline) {
            Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF202135),
                            Color(0xFF361D2E),
                            Color(0xFF9D090B),
                        )
                    )
                )
        } else {
            Modifier
        }
        // Padding is chained after the background, so the gradient also fills the 12dp and 8dp
        // padded margins around the content.
        Box(
            modifier = modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the trailing icon does not take,
                // which keeps the icon pinned to the right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(8.dp))
                    // The clip comes before the background so the badge fill follows the 6dp
                    // rounded corners; the upcoming badge uses the primary colour at half alpha.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                color = if (isOnline)
                                    MaterialTheme.colorScheme.primary
                                else
                                    MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                            )
                            .padding(horizontal = 6.dp)
                            .height(21.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        if (isOnline) {
                            STextView(
                                s = "• Live Test",
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 16.sp,
                                ),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                        } else {
                            STextView(
                                s = "Upcoming Live Test",
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 16.sp,
                                ),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // A null title becomes an empty string, so the row and its spacing still
                    // render; the title is white over the gradient and black otherwise.
                    STextView(
                        s = response.title ?: "",
                        modifier = Modifier.alpha(0.9f),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        color = if (isOnline) Color.White else Color.Black,
                    )
                    Spacer(Modifier.height(8.dp))
                    // When the course or its name is missing, the live subtitle still renders and
                    // ends in "| " with nothing after it.
                    if (isOnline) {
                        Row {
                            STextView(
                                s = "Currently Live | ${response.courses?.courseName ?: ""}",
                                modifier = Modifier.alpha(1f),
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 14.sp,
                                ),
                                color = Color.White
                            )
                        }
                    } else {
                        // The start date is turned into a string, converted to the Nepali calendar
                        // and formatted with the injected locale before the course name is joined
                        // on.
                        STextView(
                            s = "Start at: ${
                                NepaliDateConverter.formatNepaliDate(
                                    NepaliDateConverter.convert(response.startDate.toString()),
                                    locale
                                )
                            } | ${response.courses?.courseName ?: ""}",
                            modifier = Modifier.alpha(1f),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 16.sp
                            ),
                        )
                    }
                }
                // Reading state.value here subscribes this composition to the state, and while
                // loading is true the spinner replaces both icon variants whether or not the test
                // is live.
                if (state.value.isZoomLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.outline,
                        trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
                    )
                } else {
                    // Live tests get the animated hammer composable, and upcoming tests get the
                    // static hammer drawable from the generated resources.
                    if (isOnline) {
                        AnimatedHammerSwingLoop()
                    } else {
                        SImageView(
                            painter = painterResource(Res.drawable.icon_test_hammer),
                        )
                    }
                }
            }
        }
    }
}
