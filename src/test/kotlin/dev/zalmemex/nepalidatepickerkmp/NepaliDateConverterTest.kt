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
        // BS 2082 Baisakh 1 fell on Monday 2025-04-14; the day before ended Chaitra 2081 (30 days).
        assertEquals(SimpleDate(2082, 1, 1, 2), NepaliDateConverter.convert("2025-04-14T08:00:00"))
        assertEquals(SimpleDate(2081, 12, 30, 1), NepaliDateConverter.convert("2025-04-13"))
        assertEquals("बैशाख १, २०८२, सोमबार", NepaliDateConverter.formatNepaliDate(SimpleDate(2082, 1, 1, 2), locale))
    }

    @Test
    fun refusesABadDateString() {
        assertFailsWith<IllegalArgumentException> { NepaliDateConverter.convert("null") }
        assertFailsWith<IllegalArgumentException> { NepaliDateConverter.convert("1990-01-01") }
    }
}
