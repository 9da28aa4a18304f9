/*
 * Renders one month page inside a lazy list of a Nepali calendar picker. For a given item index,
 * it asks the model for the month at that offset from the current month state, then draws it with
 * NepaliDatePickerWithEnglishDate, passing the held date, calendar, selectable dates, colors,
 * language and change callback through unchanged.
 */
package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliCalendarModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerColors
import dev.zalmemex.nepalidatepickerkmp.data.CustomCalendar
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import dev.zalmemex.nepalidatepickerkmp.data.NepaliMonthCalendar
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate

internal class NepaliMonthItem(
    private val model: NepaliCalendarModel,
    private val monthState: State<NepaliMonthCalendar>,
    private val date: SimpleDate,
    private val calendar: CustomCalendar,
    private val dates: NepaliSelectableDates,
    private val onCalendarChange: (CustomCalendar) -> Unit,
    private val lang: NepaliDatePickerLang,
    private val colors: NepaliDatePickerColors
) {
    @Composable
    fun LazyItemScope.composeMonthItem(index: Int) {
        // Reading the state during composition recomposes this item when the month changes, and
        // the value keys the remember below.
        val currentMonth = monthState.value
        // The month is recomputed only when the index, model or current month changes.
        val month = remember(index, model, currentMonth) {
            model.monthCalendarAt(monthState.value, index)
        }

        // Each month page is as wide as the lazy list's viewport.
        Box(modifier = Modifier.fillParentMaxWidth()) {
            NepaliDatePickerWithEnglishDate(
                month,
                date,
                calendar,
                null,
                model = model,
                selectableDates = dates,
                colors = colors,
                onCalendarChange = onCalendarChange,
                lang = lang
            )
        }
    }
}
