/*
 * Lays out an optional leading and trailing slot in one full-width row, with a divider below. The
 * row arrangement and divider choice depend only on which constructor slots are non-null, and the
 * colors are used only for the default divider.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerColors

private class EntryColumnContent(
    private val leading: (@Composable () -> Unit)?,
    private val trailing: (@Composable () -> Unit)?,
    private val divider: (@Composable () -> Unit)?,
    private val colors: NepaliDatePickerColors,
    private val style: TextStyle,
) {
    @Composable
    fun renderEntryColumn() {

        // Spread both slots apart when present, otherwise align the single slot to its side.
        val arrangement = when {
            leading != null && trailing != null -> Arrangement.SpaceBetween
            leading != null -> Arrangement.Start
            else -> Arrangement.End
        }

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = arrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (leading != null) {
                    // Only the leading slot gets the given text style; the trailing slot keeps
                    // whatever style surrounds it.
                    ProvideTextStyle(style) {
                        // The weight makes the leading box fill all width the trailing slot
                        // leaves, so trailing ends up at the right edge.
                        Box(
                            modifier = Modifier.weight(1f)
                        ) { leading.invoke() }
                    }
                }
                if (trailing != null) trailing()
            }

            // A supplied divider always replaces the default one; otherwise a default line is
            // drawn only when at least one slot exists, so an empty entry draws no divider.
            if (divider != null) {
                divider()
            } else if (leading != null || trailing != null) {
                HorizontalDivider(color = colors.divider)
            }
        }
    }
}
