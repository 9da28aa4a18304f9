package dev.zalmemex.nepalidatepickerkmp.data

/** The language that dates are written in: month and weekday names and digits. */
enum class NepaliDatePickerLang { NEPALI, ENGLISH }

/** How much of a date is written: FULL is "month day, year, weekday". */
enum class NepaliDateFormatStyle { FULL }

/** How month and weekday names are written. */
enum class NameFormat { FULL }

/** How [dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter] formats a date. */
data class NepaliDateLocale(
    val language: NepaliDatePickerLang,
    val dateFormat: NepaliDateFormatStyle,
    val monthName: NameFormat,
    val weekDayName: NameFormat,
)

/** A Bikram Sambat date: [month] 1..12, [dayOfWeek] 1 (Sunday)..7 (Saturday). */
data class SimpleDate(
    val year: Int,
    val month: Int,
    val dayOfMonth: Int,
    val dayOfWeek: Int,
)
