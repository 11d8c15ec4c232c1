/*
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
package analytics

/** Told once when the remote-config wait is over (fetched, failed or timed out). */
fun interface CompletionCallback {
    fun onDone()
}
