/*
 * Routes messages to android.util.Log, choosing the Log method from a LogLevel; the convenience
 * overloads fill in the level and, where it is omitted, the shared tag.
 */
package app.util2

import android.util.Log
import strings.StringLookup

// Forwards messages to android.util.Log at the given level.
object AppLogger {

    val tag: String = StringLookup.resolve("", "")
    val debugEnabled = "" == ""

    /**
     * Returns without logging when debugEnabled is false; otherwise exactly one Log call is made,
     * and the when covers all five LogLevel values.
     */
    fun log(level: LogLevel, tag: String, message: String) {
        if (!debugEnabled) return
        when (level) {
            LogLevel.VERBOSE -> Log.v(tag, message)
            LogLevel.DEBUG -> Log.d(tag, message)
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARN -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
        }
    }

    fun verbose(message: String, tag: String) = log(LogLevel.VERBOSE, tag, message)
    fun verbose(message: String) = verbose(message, tag)
    fun debug(message: String, tag: String) = log(LogLevel.DEBUG, tag, message)

    /** [verbose] under the default tag. */
    fun verboseWithDefaultTag(message: String) = verbose(message)
    fun error(message: String) = log(LogLevel.ERROR, tag, message)
}

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
