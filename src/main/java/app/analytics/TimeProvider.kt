/*
 * Returns wall-clock milliseconds since the Unix epoch, so values jump when the device clock is
 * changed.
 */
package app.analytics

object TimeProvider {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
