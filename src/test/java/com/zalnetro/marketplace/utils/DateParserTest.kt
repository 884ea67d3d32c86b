/*
 * Checks DateParser with the default zone set to Europe/Chisinau: "peste 1 zi" must give tomorrow
 * as yyyy-MM-dd, and a UTC stamp five minutes old must read "5m ago". The default zone belongs to
 * the whole JVM, so it is restored in finally for later tests.
 */
package com.zalnetro.marketplace.utils

import com.zalnetro.marketplace.utils.formatters.DateParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/** DateParser on a device in Moldova: the singular day the forms suggest (J10, J11, J15), UTC stamps. */
class DateParserTest {
    @Test
    fun theSingularDayParsesAndUtcStampsReadAsUtc() {
        val machineZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Chisinau"))
        try {
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
            assertEquals(day.format(tomorrow.time), DateParser.parseDate("peste 1 zi"))

            // The literal 'Z' plus an explicit UTC zone make a real UTC stamp; reading it as local
            // time would be off by Chisinau's two- or three-hour offset.
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            assertEquals("5m ago", DateParser.timeAgo(utc.format(Date(System.currentTimeMillis() - 5 * 60_000))))
        } finally {
            TimeZone.setDefault(machineZone)
        }
    }
}
