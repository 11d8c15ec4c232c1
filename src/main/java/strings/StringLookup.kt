/*
 * Five lookup calls return their value argument unchanged and ignore the key; isIntervalElapsed
 * compares now - last with 86,400,000 ms, so a check 25 hours after the last is due and one 23
 * hours after is not.
 */
package strings

/**
 * The lookup that the code calls for its hidden texts. The hidden texts are not in this source:
 * each call hands back its first argument as it is.
 */
object StringLookup {

    @JvmStatic
    fun decode(value: String, key: String): String = value

    @JvmStatic
    fun resolve(value: String, key: String): String = value

    @JvmStatic
    fun lookup(value: String, key: String): String = value

    @JvmStatic
    fun get(value: String, key: String): String = value

    @JvmStatic
    fun load(value: String, key: String): String = value

    /** Time between two update checks. */
    const val CHECK_INTERVAL_MS = 24 * 60 * 60 * 1000L

    /** Whether [CHECK_INTERVAL_MS] has passed from [last] to [now]. */
    @JvmStatic
    fun isIntervalElapsed(now: Long, last: Long): Boolean = now - last >= CHECK_INTERVAL_MS
}
