/*
 * Draws the picker's calendar with fixed padding, taking the calendar, selected date and display
 * mode from the shared picker state at each composition.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerDefaults

internal class PickerCalendarContent(
    private val state: NepaliDatePickerState
) {
    @Composable
    fun renderCalendarContent() {
        val selectedDate = state.selectedDate
        val calendar = state.calendar

        NepaliDatePickerDefaults.Calendar(
            modifier = Modifier.padding(CalendarPadding),
            calendar = calendar,
            selectedDate = selectedDate,
            displayMode = state.displayMode,
        )
    }
}
