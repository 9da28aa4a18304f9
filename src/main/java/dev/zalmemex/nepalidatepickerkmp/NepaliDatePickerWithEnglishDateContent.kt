/*
 * Wraps a NepaliCalendarPicker call in a class that holds the picker state and display settings.
 * It reads the current calendar and month-calendar values from that state and gives the picker two
 * callbacks that write the chosen values straight back into the same state. The state object is
 * the only shared data: the picker reads its calendar, monthCalendar, yearRange and
 * selectableDates, and the callbacks change calendar and monthCalendar.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliCalendarModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerColors
import dev.zalmemex.nepalidatepickerkmp.data.CustomCalendar
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliMonthCalendar
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate

class NepaliDatePickerWithEnglishDatePickerContent(
    private val state: NepaliDatePickerState,
    private val model: NepaliCalendarModel,
    private val isEnabled: Boolean,
    private val locale: NepaliDateLocale,
    private val colors: NepaliDatePickerColors,
    private val date: SimpleDate,
) {
    @Composable
    fun renderCalendarPicker() {
        NepaliCalendarPicker(
            currentDate = state.calendar,
            monthCalendarDate = state.monthCalendar,
            onCalendar =  remember(state) { { calendar: CustomCalendar -> applyCalendar(state, calendar) } },
            onMonthCalendar = remember(state) { { monthCalendar: NepaliMonthCalendar -> applyMonthCalendar(state, monthCalendar) } },
            model = model,
            yearRange = state.yearRange,
            selectableDates = state.selectableDates,
            isEnabled = isEnabled,
            locale = locale,
            colors = colors,
            date = date
        )
    }

    private fun applyCalendar(state: NepaliDatePickerState, calendar: CustomCalendar) {
        state.calendar = calendar
    }

    private fun applyMonthCalendar(
        state: NepaliDatePickerState,
        calendar: NepaliMonthCalendar
    ) {
        state.monthCalendar = calendar
    }
}
