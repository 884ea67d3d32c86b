/*
 * Turns free-text date input into yyyy-MM-dd strings, and formats such strings and UTC timestamps
 * for display. parseDate trims and lowercases the input, then tries an exact ISO check, a table of
 * whole phrases, and then the relative-day, relative-week, month-day and weekday helpers in that
 * order, returning the first non-null result. Every result goes through the shared dateFormat, so
 * it uses the default locale and time zone, and "now" is read fresh from Calendar on each call.
 * getSuggestions offers phrases that these parseDate branches accept.
 */
package com.zalnetro.marketplace.utils.formatters

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object DateParser {

    /**
     * Shared by every output path and by the two display formatters; it keeps SimpleDateFormat's
     * default lenient parsing, unlike the strict copy in isValidStandardDate.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Values are zero-based to match Calendar.MONTH. "mai" appears here and in monthNames with the
     * same index, so either lookup gives May.
     */
    private val monthAbbreviations = mapOf(
        "ian" to 0,
        "feb" to 1,
        "mar" to 2,
        "apr" to 3,
        "mai" to 4,
        "iun" to 5,
        "iul" to 6,
        "aug" to 7,
        "sep" to 8,
        "oct" to 9,
        "nov" to 10,
        "dec" to 11
    )

    private val monthNames = mapOf(
        "ianuarie" to 0,
        "februarie" to 1,
        "martie" to 2,
        "aprilie" to 3,
        "mai" to 4,
        "iunie" to 5,
        "iulie" to 6,
        "august" to 7,
        "septembrie" to 8,
        "octombrie" to 9,
        "noiembrie" to 10,
        "decembrie" to 11
    )

    /**
     * currentYear only feeds parseMonthDay; every relative phrase uses the system clock. Blank or
     * unrecognised input returns null.
     */
    fun parseDate(input: String, currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)): String? {
        val trimmed = input.trim().lowercase()

        if (trimmed.isEmpty()) {
            return null
        }

        // Input in ISO shape is returned as typed, not re-formatted. February 30 fits the shape
        // but fails the strict parse, so it yields null instead of falling through to the phrase
        // parsers.
        if (isStandardFormat(trimmed)) {
            return if (isValidStandardDate(trimmed)) trimmed else null
        }

        // Only a whole trimmed string matches here; a phrase with extra words falls through to the
        // pattern helpers. Both harvest phrases add three months.
        when (trimmed) {
            "azi" -> return formatDate(Calendar.getInstance())
            "ieri" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_MONTH, -1)
                return formatDate(cal)
            }
            "mâine" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_MONTH, 1)
                return formatDate(cal)
            }
            "luna viitoare" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.MONTH, 1)
                return formatDate(cal)
            }
            "săptămâna viitoare" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.WEEK_OF_YEAR, 1)
                return formatDate(cal)
            }
            "sfârșitul lunii" -> {
                val cal = Calendar.getInstance()
                // getActualMaximum gives 28 to 31 depending on the current month and year.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                return formatDate(cal)
            }
            "sfârșitul săptămânii" -> {
                val cal = Calendar.getInstance()
                // The week starts on Monday whatever the locale, so this is the coming Sunday (or
                // today on a Sunday).
                cal.firstDayOfWeek = Calendar.MONDAY
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                return formatDate(cal)
            }
            "timp de recoltare" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.MONTH, 3)
                return formatDate(cal)
            }
            "sezon de recoltare" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.MONTH, 3)
                return formatDate(cal)
            }
        }

        // The helpers use unanchored find, so order decides ambiguous input: "ian 5 zile" returns
        // five days from today, not January 5, because the days pattern matches "5 zile" first.
        parseRelativeDays(trimmed)?.let { return it }
        parseRelativeWeeks(trimmed)?.let { return it }
        parseMonthDay(trimmed, currentYear)?.let { return it }
        parseDayOfWeek(trimmed)?.let { return it }

        return null
    }

    private fun isStandardFormat(input: String): Boolean {
        // matches() requires the whole string to fit, so surrounding text fails the ISO check.
        val pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}")
        return pattern.matcher(input).matches()
    }

    private fun isValidStandardDate(input: String): Boolean {
        return try {
            // Strict parsing so that out-of-range months or days are rejected
            val strictFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // With leniency off, month 13 or day 32 throws; any exception counts as invalid.
            strictFormat.isLenient = false
            strictFormat.parse(input)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun parseRelativeDays(input: String): String? {
        // Patterns are tried in order and the first one whose number converts wins. A digit run
        // too large for Int converts to null in both numeric patterns, and the method returns
        // null.
        val patterns = listOf(
            Regex("peste\\s+(\\d+)\\s+zi(?:le)?"),
            Regex("(\\d+)\\s+zi(?:le)?"),
            Regex("peste\\s+(una|două|trei|patru|cinci|șase|șapte|opt|nouă|zece|unsprezece|douăsprezece|treisprezece|paisprezece|cincisprezece|douăzeci|treizeci)\\s+zi(?:le)?")
        )

        for (pattern in patterns) {
            val match = pattern.find(input)
            if (match != null) {
                val daysStr = match.groupValues[1]
                // "peste cinci zile" has no digits, so toIntOrNull fails and parseWordNumber maps
                // "cinci" to 5.
                val days = daysStr.toIntOrNull() ?: parseWordNumber(daysStr)

                if (days != null && days >= 0) {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DAY_OF_MONTH, days)
                    return formatDate(cal)
                }
            }
        }

        return null
    }

    private fun parseRelativeWeeks(input: String): String? {
        // "săptămâni?" also matches the prefix of singular "săptămână", so "peste 1 săptămână"
        // adds one week. Word numbers are not accepted here.
        val patterns = listOf(
            Regex("peste\\s+(\\d+)\\s+săptămâni?"),
            Regex("(\\d+)\\s+săptămâni?")
        )

        for (pattern in patterns) {
            val match = pattern.find(input)
            if (match != null) {
                val weeks = match.groupValues[1].toIntOrNull()

                if (weeks != null && weeks >= 0) {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.WEEK_OF_YEAR, weeks)
                    return formatDate(cal)
                }
            }
        }

        return null
    }

    private fun parseDayOfWeek(input: String): String? {
        val dayMap = mapOf(
            "luni" to Calendar.MONDAY,
            "marți" to Calendar.TUESDAY,
            "miercuri" to Calendar.WEDNESDAY,
            "joi" to Calendar.THURSDAY,
            "vineri" to Calendar.FRIDAY,
            "sâmbătă" to Calendar.SATURDAY,
            "duminică" to Calendar.SUNDAY
        )

        // The "următoarea" form may appear anywhere in the input; the bare name must be the whole
        // input.
        val pattern =
            Regex("următoarea\\s+(luni|marți|miercuri|joi|vineri|sâmbătă|duminică)")
        val simplePattern =
            Regex("^(luni|marți|miercuri|joi|vineri|sâmbătă|duminică)$")

        val nextMatch = pattern.find(input)
        if (nextMatch != null) {
            val dayName = nextMatch.groupValues[1]
            val targetDay = dayMap[dayName]

            if (targetDay != null) {
                // Calendar numbers SUNDAY as 1 through SATURDAY as 7, so the offset is always 1 to
                // 7 days. On a Wednesday (4), Monday (2) gives 7 - 4 + 2 = 5 days, and Friday (6)
                // gives 6 - 4 = 2.
                val cal = Calendar.getInstance()
                val currentDay = cal.get(Calendar.DAY_OF_WEEK)
                // The same weekday as today resolves to next week
                val daysToAdd = if (targetDay <= currentDay) {
                    7 - currentDay + targetDay
                } else {
                    targetDay - currentDay
                }
                cal.add(Calendar.DAY_OF_MONTH, daysToAdd)
                return formatDate(cal)
            }
        }

        // A bare weekday name resolves exactly like its "următoarea" form.
        val simpleMatch = simplePattern.find(input)
        if (simpleMatch != null) {
            val dayName = simpleMatch.groupValues[1]
            val targetDay = dayMap[dayName]

            if (targetDay != null) {
                val cal = Calendar.getInstance()
                val currentDay = cal.get(Calendar.DAY_OF_WEEK)
                val daysToAdd = if (targetDay <= currentDay) {
                    7 - currentDay + targetDay
                } else {
                    targetDay - currentDay
                }
                cal.add(Calendar.DAY_OF_MONTH, daysToAdd)
                return formatDate(cal)
            }
        }

        return null
    }

    private fun parseMonthDay(input: String, currentYear: Int): String? {
        val patterns = listOf(
            Regex("(ian|feb|mar|apr|mai|iun|iul|aug|sep|oct|nov|dec)\\s+(\\d{1,2})"),
            Regex("(ianuarie|februarie|martie|aprilie|mai|iunie|iulie|august|septembrie|octombrie|noiembrie|decembrie)\\s+(\\d{1,2})")
        )

        for (pattern in patterns) {
            val match = pattern.find(input)
            if (match != null) {
                val monthStr = match.groupValues[1]
                val dayStr = match.groupValues[2]

                val month = monthAbbreviations[monthStr] ?: monthNames[monthStr]
                val day = dayStr.toIntOrNull()

                // The 1..31 check ignores month length; the lenient calendar rolls "apr 31" over
                // to May 1.
                if (month != null && day != null && day in 1..31) {
                    val today = Calendar.getInstance()
                    val cal = Calendar.getInstance()
                    // The calendar keeps the current time of day, so only the date fields decide
                    // the comparison below.
                    cal.set(Calendar.YEAR, currentYear)
                    cal.set(Calendar.MONTH, month)
                    cal.set(Calendar.DAY_OF_MONTH, day)

                    // A month-day already past (today's stays this year, its calendar being taken
                    // after today's) moves to next year, so "ian 5" entered in March gives January
                    // 5 of the following year.
                    if (cal.timeInMillis < today.timeInMillis) {
                        cal.add(Calendar.YEAR, 1)
                    }

                    return formatDate(cal)
                }
            }
        }

        return null
    }

    private fun parseWordNumber(word: String): Int? {
        // Only 1 to 15, 20 and 30 are known; any other word returns null.
        val numbers = mapOf(
            "una" to 1,
            "două" to 2,
            "trei" to 3,
            "patru" to 4,
            "cinci" to 5,
            "șase" to 6,
            "șapte" to 7,
            "opt" to 8,
            "nouă" to 9,
            "zece" to 10,
            "unsprezece" to 11,
            "douăsprezece" to 12,
            "treisprezece" to 13,
            "paisprezece" to 14,
            "cincisprezece" to 15,
            "douăzeci" to 20,
            "treizeci" to 30
        )

        return numbers[word.lowercase()]
    }

    private fun formatDate(calendar: Calendar): String {
        // Formats in the default time zone, the same one Calendar.getInstance uses.
        return dateFormat.format(calendar.time)
    }

    fun formatForDisplay(dateString: String): String {
        return try {
            // A lenient parse, so an out-of-range month rolls into the next year instead of
            // failing. Any parse failure returns the input unchanged.
            val date = dateFormat.parse(dateString)
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date!!)
        } catch (e: Exception) {
            dateString
        }
    }

    /**
     * Groups are added in a fixed order and cut to eight, so later groups show only when earlier
     * ones leave room. Empty input gives three week phrases, two month phrases, "iunie 2", "mâine"
     * and then "luni", which fills the eighth slot.
     */
    fun getSuggestions(input: String): List<String> {
        val trimmed = input.trim().lowercase()
        val suggestions = mutableListOf<String>()

        // Any text containing "zi" or made only of digits gets the day offsets.
        if (trimmed.contains("zi") || trimmed.matches(Regex("\\d+"))) {
            suggestions.addAll(listOf("peste 1 zi", "peste 3 zile", "peste 7 zile", "peste 10 zile", "peste 15 zile", "peste 30 zile"))
        }

        if (trimmed.contains("săptămână") || trimmed.isEmpty()) {
            suggestions.addAll(listOf("săptămâna viitoare", "peste 2 săptămâni", "sfârșitul săptămânii"))
        }

        if (trimmed.contains("lună") || trimmed.isEmpty()) {
            suggestions.addAll(listOf("luna viitoare", "sfârșitul lunii"))
        }

        if (trimmed.isEmpty() || "iunie 2".startsWith(trimmed)) {
            suggestions.add("iunie 2")
        }

        if (trimmed.isEmpty() || "mâine".startsWith(trimmed)) {
            suggestions.addAll(listOf("mâine"))
        }

        val days = listOf("luni", "marți", "miercuri", "joi", "vineri", "sâmbătă", "duminică")
        // Every name starts with the empty string, so empty input lists all days before the cut.
        days.forEach { day ->
            if (day.startsWith(trimmed)) {
                suggestions.add(day)
                suggestions.add("următoarea $day")
            }
        }

        // mapOf keeps insertion order, so months are offered from "ian" onward.
        monthAbbreviations.keys.forEach { month ->
            if (month.startsWith(trimmed)) {
                suggestions.add("$month 1")
                suggestions.add("$month 15")
            }
        }

        if (trimmed.contains("recoltare") || trimmed.isEmpty()) {
            suggestions.addAll(listOf("timp de recoltare", "sezon de recoltare"))
        }

        return suggestions.take(8)
    }

    /**
     * True for anything parseDate resolves, relative phrases included, not only ISO strings.
     */
    fun isValidDate(dateString: String): Boolean {
        return parseDate(dateString) != null
    }

    /**
     * Same parse and output pattern as formatForDisplay, with the same fallback to the input.
     */
    fun formatDate(dateString: String): String {
        return try {
            val date = dateFormat.parse(dateString)
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date!!)
        } catch (e: Exception) {
            dateString
        }
    }

    fun timeAgo(dateString: String): String {
        return try {
            // The 'T' and 'Z' are literal characters, so input must follow this exact shape; the
            // UTC zone makes the parsed instant independent of the device zone.
            val sdf = java.text.SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                java.util.Locale.getDefault()
            ).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            val date = sdf.parse(dateString)
            val now = System.currentTimeMillis()
            // A timestamp in the future gives a negative difference, which lands in "Just now".
            val diff = now - (date?.time ?: now)
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24
            val weeks = days / 7
            // Months count as 30 days and years as twelve of those. A 45-day difference gives days
            // 45, weeks 6 and months 1, so "1mo ago".
            val months = days / 30

            when {
                seconds < 60 -> "Just now"
                minutes < 60 -> "${minutes}m ago"
                hours < 24 -> "${hours}h ago"
                days < 7 -> "${days}d ago"
                days < 30 -> "${weeks}w ago"
                months < 12 -> "${months}mo ago"
                else -> "${months / 12}y ago"
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }
}
