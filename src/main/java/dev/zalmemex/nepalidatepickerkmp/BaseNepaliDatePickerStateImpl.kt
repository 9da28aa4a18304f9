/*
 * Keeps the month shown by a Nepali date picker in a Compose MutableState. Reads go through
 * monthCalendar, and writes go through setMonthCalendar, which checks the year first. Subclasses
 * also get the calendar model.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliCalendarModel
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliMonthCalendar

@Stable
internal abstract class BaseNepaliDatePickerStateImpl(
    val yearRange: IntRange,
    val selectableDates: NepaliSelectableDates,
    protected val calendarModel: NepaliCalendarModel,
    val locale: NepaliDateLocale,
    private val monthCalendarState: MutableState<NepaliMonthCalendar>
) {

    val monthCalendar: NepaliMonthCalendar
        get() {
            return monthCalendarState.value
        }

    fun setMonthCalendar(monthCalendar: NepaliMonthCalendar) {
        // With yearRange 2000..2090, a month in year 2091 throws here, and the state keeps its
        // previous month.
        if (monthCalendar.year !in yearRange) {
            throw IllegalArgumentException(
                "The display month's year (${monthCalendar.year}) is out of the " +
                    "years range of $yearRange."
            )
        }

        // Writing through the MutableState lets Compose code that reads monthCalendar see the new
        // month.
        monthCalendarState.value = monthCalendar
    }
}
