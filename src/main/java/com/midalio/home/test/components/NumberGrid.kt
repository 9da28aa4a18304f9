/*
 * Shows a scrollable grid of round numbered cells, one per question model, under a full-width
 * header with the given count. Each cell's fill depends on the model's isGiven and isWatched
 * flags. Its border depends on whether its questionNumber equals selectedNumber, and a tap passes
 * the model to onItemClick. The caller owns the grid state and the selection, so the highlight
 * moves only when the caller passes a new selectedNumber.
 */
package com.midalio.home.test.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvario.components.text.STextView
import com.selvario.home.ui.test.data.QuestionNumberModel

@Composable
fun NumberGrid(
    state: LazyGridState,
    list: List<QuestionNumberModel>?,
    selectedNumber: Int,
    givenCount: Int = 0,
    onClear: () -> Unit = {},
    onItemClick: (item: QuestionNumberModel) -> Unit = {},
) {
    // This one value is both the minimum column width for the adaptive grid and the size of each
    // cell. For a 328dp-wide content area with 12dp spacing, (328 + 12) / (60 + 12) gives 4
    // columns.
    val cellSize = 60.dp
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cellSize),
        state = state,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Header spanning the whole row
        item(span = { GridItemSpan(maxLineSpan) }) {
            STextView(
                s = "Question Given Count: $givenCount",
                modifier = Modifier.padding(12.dp)
            )
        }
        // When the list is null, or empty, only the header is shown.
        if (list != null) {
            items(list) { item ->
                val bgColor = when {
                    // isGiven is checked first, so a question that is both given and watched gets
                    // the dark fill.
                    item.isGiven -> Color(0xFF1B243B).copy(alpha = 0.8f)
                    item.isWatched -> Color(0xFFDDDFEC)
                    else -> Color.Unspecified
                }
                // questionNumber is zero-based, as the label shows, so selectedNumber must use the
                // same indexing to highlight a cell.
                val borderColor = if (item.questionNumber == selectedNumber) {
                    Color(0xFF1B243B)
                } else {
                    Color(0x66DDDFEC)
                }
                Box(
                    modifier = Modifier
                        .size(cellSize),
                    contentAlignment = Alignment.Center
                ) {
                    // The clip comes before clickable, so the touch ripple stays inside the
                    // circle.
                    Box(
                        modifier = Modifier
                            .background(bgColor, CircleShape)
                            .border(1.dp, borderColor, CircleShape)
                            .size(cellSize)
                            .clip(CircleShape)
                            .clickable {
                                onItemClick(item)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = ("${item.questionNumber + 1}"),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (item.isGiven) {
                                Color.White
                            } else {
                                Color.Black
                            }
                        )
                    }
                }
            }
        }
    }
}
