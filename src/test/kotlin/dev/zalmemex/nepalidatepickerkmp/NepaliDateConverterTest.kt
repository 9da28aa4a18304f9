package dev.zalmemex.nepalidatepickerkmp

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class NepaliDateConverterTest {
    private val locale = NepaliDateLocale(
        NepaliDatePickerLang.NEPALI, NepaliDateFormatStyle.FULL, NameFormat.FULL, NameFormat.FULL
    )

    @Test
    fun convertsAcrossTheNewYear() {
        // BS 2082 Baisakh 1 fell on Monday 2025-04-14; the day before ended Chaitra 2081 (31 days).
        assertEquals(SimpleDate(2082, 1, 1, 2), NepaliDateConverter.convert("2025-04-14T08:00:00"))
        assertEquals(SimpleDate(2081, 12, 31, 1), NepaliDateConverter.convert("2025-04-13"))
        assertEquals("बैशाख १, २०८२, सोमबार", NepaliDateConverter.formatNepaliDate(SimpleDate(2082, 1, 1, 2), locale))
    }

    @Test
    fun monthLengthsOf2081To2083() {
        // both ends of each window in which a wrong month length of these years would show
        mapOf(
            "2024-06-14" to SimpleDate(2081, 2, 32, 6), "2024-07-15" to SimpleDate(2081, 3, 31, 2),
            "2025-03-14" to SimpleDate(2081, 12, 1, 6), "2025-04-13" to SimpleDate(2081, 12, 31, 1),
            "2025-05-14" to SimpleDate(2082, 1, 31, 4), "2025-06-14" to SimpleDate(2082, 2, 31, 7),
            "2025-07-16" to SimpleDate(2082, 3, 32, 4), "2025-08-16" to SimpleDate(2082, 4, 31, 7),
            "2025-10-17" to SimpleDate(2082, 6, 31, 6), "2025-12-15" to SimpleDate(2082, 8, 29, 2),
            "2026-01-14" to SimpleDate(2082, 9, 30, 4), "2026-02-12" to SimpleDate(2082, 10, 29, 5),
            "2026-10-17" to SimpleDate(2083, 6, 31, 7), "2026-12-15" to SimpleDate(2083, 8, 29, 3),
            "2027-01-14" to SimpleDate(2083, 9, 30, 5), "2027-02-12" to SimpleDate(2083, 10, 29, 6),
        ).forEach { (date, bs) -> assertEquals(bs, NepaliDateConverter.convert(date), date) }
    }

    @Test
    fun refusesABadDateString() {
        assertFailsWith<IllegalArgumentException> { NepaliDateConverter.convert("null") }
        assertFailsWith<IllegalArgumentException> { NepaliDateConverter.convert("1990-01-01") }
    }
}
