/*
 * Draws the picker header with fixed padding, showing the value of the state's selected date and
 * its current display mode.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerDefaults

internal class PickerHeaderContent(
    private val state: NepaliDatePickerState,
) {
    @Composable
    fun renderPickerPadding() {
        val modifier = Modifier.padding(HeaderPadding)
        // Arguments are positional, so they must stay in Header's order: modifier, date value,
        // display mode.
        NepaliDatePickerDefaults.Header(
            modifier,
            state.selectedDate.value,
            state.displayMode,
        )
    }
}
