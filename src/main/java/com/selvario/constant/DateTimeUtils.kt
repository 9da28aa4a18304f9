package com.selvario.constant

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Dates from the server are ISO strings in UTC; they are shown in Nepal's time.
 */
object DateTimeUtils {
    private val nepalTimeZone = TimeZone.of("Asia/Kathmandu")
    private val monthNames = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    /**
     * Writes [date] in Nepal's time with [pattern]: yyyy, MMM, MM, dd, HH and mm are replaced, any
     * other character is kept as written. A null or unreadable date gives an empty string or the
     * text unchanged.
     */
    fun formatNepalDate(date: String?, pattern: String): String {
        if (date.isNullOrBlank()) return ""
        val time = runCatching { Instant.parse(date).toLocalDateTime(nepalTimeZone) }
            .recoverCatching { LocalDateTime.parse(date) }
            .getOrNull() ?: return date
        val fields = listOf(
            "yyyy" to time.year.toString(),
            "MMM" to monthNames[time.monthNumber - 1],
            "MM" to time.monthNumber.toString().padStart(2, '0'),
            "dd" to time.dayOfMonth.toString().padStart(2, '0'),
            "HH" to time.hour.toString().padStart(2, '0'),
            "mm" to time.minute.toString().padStart(2, '0'),
        )
        val result = StringBuilder()
        var index = 0
        while (index < pattern.length) {
            val field = fields.firstOrNull { pattern.startsWith(it.first, index) }
            if (field != null) {
                result.append(field.second)
                index += field.first.length
            } else {
                result.append(pattern[index])
                index++
            }
        }
        return result.toString()
    }
}
