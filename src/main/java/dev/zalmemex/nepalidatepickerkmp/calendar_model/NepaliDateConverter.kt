package dev.zalmemex.nepalidatepickerkmp.calendar_model

import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.toLocalDateTime

/** Converts Gregorian dates to Bikram Sambat (BS) dates and writes them out. */
object NepaliDateConverter {

    /** BS 2075 Baisakh 1, the first day that [monthDays] knows. */
    private val firstDay = LocalDate(2018, 4, 14)
    private const val FIRST_YEAR = 2075

    /** Days of each month of the BS years 2075..2085 (calendar facts). */
    private val monthDays = listOf(
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2075
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30), // 2076
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31), // 2077
        intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30), // 2078
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2079
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30), // 2080
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31), // 2081
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2082
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2083
        intArrayOf(31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30), // 2084
        intArrayOf(31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30), // 2085
    )

    private val nepaliMonths = listOf(
        "बैशाख", "जेठ", "असार", "साउन", "भदौ", "असोज", "कात्तिक", "मंसिर", "पुस", "माघ", "फागुन", "चैत"
    )
    private val englishMonths = listOf(
        "Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Ashwin", "Kartik", "Mangsir", "Poush", "Magh",
        "Falgun", "Chaitra"
    )
    private val nepaliWeekDays = listOf("आइतबार", "सोमबार", "मंगलबार", "बुधबार", "बिहिबार", "शुक्रबार", "शनिबार")
    private val englishWeekDays = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    /**
     * Reads an ISO date-time: an instant ("2024-05-01T04:15:00.000Z", shown in this machine's time
     * zone), a local date-time ("2024-05-01T10:00:00") or a date ("2024-05-01").
     * A string of none of these forms throws IllegalArgumentException.
     */
    fun parse(text: String): LocalDateTime {
        val value = text.trim()
        return runCatching { Instant.parse(value).toLocalDateTime(TimeZone.currentSystemDefault()) }
            .recoverCatching { LocalDateTime.parse(value) }
            .recoverCatching { LocalDate.parse(value).let { LocalDateTime(it.year, it.month, it.dayOfMonth, 0, 0) } }
            .getOrElse { throw IllegalArgumentException("Not an ISO date-time: $text", it) }
    }

    /** The BS date of an ISO date-time string (see [parse]). */
    fun convert(text: String): SimpleDate = convert(parse(text).date)

    /** The BS date of a Gregorian date; outside BS 2075..2085 it throws IllegalArgumentException. */
    fun convert(date: LocalDate): SimpleDate {
        var days = firstDay.daysUntil(date)
        require(days >= 0) { "$date is before the first known BS year $FIRST_YEAR" }
        val weekDay = date.dayOfWeek.isoDayNumber % 7 + 1
        monthDays.forEachIndexed { yearIndex, months ->
            months.forEachIndexed { monthIndex, length ->
                if (days < length) return SimpleDate(FIRST_YEAR + yearIndex, monthIndex + 1, days + 1, weekDay)
                days -= length
            }
        }
        throw IllegalArgumentException("$date is after the last known BS year ${FIRST_YEAR + monthDays.size - 1}")
    }

    /** The BS date of a Gregorian date, written with [locale]. */
    fun convert(date: LocalDate, locale: NepaliDateLocale): String = formatNepaliDate(convert(date), locale)

    /** Writes a BS date as "month day, year, weekday" in the locale's language. */
    fun formatNepaliDate(date: SimpleDate, locale: NepaliDateLocale): String {
        val nepali = locale.language == NepaliDatePickerLang.NEPALI
        val month = (if (nepali) nepaliMonths else englishMonths)[date.month - 1]
        val weekDay = (if (nepali) nepaliWeekDays else englishWeekDays)[date.dayOfWeek - 1]
        val text = "$month ${date.dayOfMonth}, ${date.year}, $weekDay"
        return if (nepali) text.map { if (it in '0'..'9') '०' + (it - '0') else it }.joinToString("") else text
    }
}
