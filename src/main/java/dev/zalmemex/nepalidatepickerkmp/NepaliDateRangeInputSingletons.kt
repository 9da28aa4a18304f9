/*
 * Holds two separate composable lambdas, one for the first field and one for the second, that
 * render the same year/month/day format hint.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NepaliDateRangeInputSingletons {
    val firstPlaceholderContent: @Composable () -> Unit = { Text(text = "YYYY/MM/DD") }

    val secondPlaceholderContent: @Composable () -> Unit = { Text(text = "YYYY/MM/DD") }
}
