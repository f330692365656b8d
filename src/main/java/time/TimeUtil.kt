package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time given as epoch millis (a number or digits) or as a date text the server sends. */
object TimeUtil {
    const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private val inputs = arrayOf(DEFAULT_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

    /** [formatTime] under the name the Mine tab calls. */
    @JvmStatic
    fun format(time: Any?, pattern: String): String = formatTime(time, pattern)

    /** An empty time gives ""; a text no pattern reads is returned as it is. */
    @JvmStatic
    fun formatTime(time: Any?, pattern: String): String {
        val text = time?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return ""
        val date = text.toLongOrNull()?.let { Date(it) }
            ?: inputs.firstNotNullOfOrNull { p -> runCatching { SimpleDateFormat(p, Locale.US).parse(text) }.getOrNull() }
            ?: return text
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
