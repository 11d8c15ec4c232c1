/*
 * Sends one message to AppLogger at verbose level.
 */
package logging

import app.util2.AppLogger

/** One-line log under the app's default tag. */
object Logger {
    fun log(message: String) = AppLogger.verbose(message)
}
