/*
 * Stacks two month-name strings in a centred column, with the first at body-medium size and the
 * second smaller and dimmed beneath it.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class NepaliEnglishMonthsLabels(
    private val primary: String,
    private val secondary: String,
) {
    @Composable
    fun renderMonthLabels() {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = primary,
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = secondary,
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
                modifier = Modifier.alpha(0.75f),
            )
        }
    }
}
