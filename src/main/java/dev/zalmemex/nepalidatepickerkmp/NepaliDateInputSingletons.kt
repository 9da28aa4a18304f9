/*
 * Holds one shared composable lambda that renders the year/month/day format hint as text.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NepaliDateInputSingletons {
    val placeholderContent: @Composable () -> Unit = { Text(text = "YYYY/MM/DD") }
}
