/*
 * Draws one string as a title-medium Text; because it is an extension on RowScope, it can only be
 * called inside a Row's content.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class NepaliEnglishMonthsTitle(
    private val text: String,
) {
    @Composable
    fun RowScope.renderTitleText() {
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
