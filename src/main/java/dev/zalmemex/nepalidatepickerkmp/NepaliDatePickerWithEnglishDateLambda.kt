/*
 * Renders a NepaliDatePicker driven by a NepaliDatePickerState and nests a
 * NepaliDatePickerWithEnglishDatePickerContent inside it as its content, so both pickers read from
 * and write to the same state object. The outer picker gets the state's calendar, year range,
 * selectable dates, start day and locale language. Its calendar callback assigns the chosen value
 * back into that state.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliCalendarModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerColors
import dev.zalmemex.nepalidatepickerkmp.data.CustomCalendar
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate

class NepaliDatePickerWithEnglishDatePickerLambda(
    private val state: NepaliDatePickerState,
    private val model: NepaliCalendarModel,
    private val colors: NepaliDatePickerColors,
    private val isEnabled: Boolean,
    private val locale: NepaliDateLocale,
    private val date: SimpleDate,
) {
    @Composable
    fun renderDatePicker() {
        NepaliDatePicker(
            calendar = state.calendar,
            onCalendar =  remember(state) {
                { calendar -> applyCalendar(state, calendar) }
            },
            model = model,
            yearRange = state.yearRange,
            selectableDates = state.selectableDates,
            startDayOfWeek = state.startDay,
            colors = colors,
            dateFormatter = state.locale.language,
            content = {
                NepaliDatePickerWithEnglishDatePickerContent(
                    state = state,
                    model = model,
                    isEnabled = isEnabled,
                    locale = locale,
                    colors = colors,
                    date = date
                ).renderCalendarPicker()
            }
        )
    }

    private fun applyCalendar(state: NepaliDatePickerState, calendar: CustomCalendar) {
        state.calendar = calendar
    }
}
