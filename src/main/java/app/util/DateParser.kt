package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/** [DateParser.formatMillis] as an extension of the format. */
fun SimpleDateFormat.formatMillis(timeMillis: Long?): String? = DateParser.formatMillis(this, timeMillis)

object DateParser {

    /**
     * Formats a time in millis with the given format and returns it.
     *
     * @return the formatted date, or null if the time is null or can't be formatted.
     */
    fun formatMillis(format: SimpleDateFormat, timeMillis: Long?): String? {
        return try {
            format.format(Date(timeMillis!!))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Attempts to parse the given string with the given date formats until one is found that parses without throwing an exception.
     *
     * @return the parsed date, or null if it couldn't be parsed by any of the given formats.
     */
    fun parseDate(dateString: String?, dateFormats: List<DateFormat>): Date? {
        for (format in dateFormats) {
            val parsedDate = try {
                format.parse(dateString ?: "")
            } catch (e: Exception) {
                continue
            }
            if (parsedDate != null) {
                return parsedDate
            }
        }
        return null
    }


}
