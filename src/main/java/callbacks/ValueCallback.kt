/*
 * Declared as a fun interface, so a Kotlin lambda converts to it directly.
 */
package callbacks

/** Supplies a value on demand (the default of [app.util2.KeyValueStore.getObjectOrDefault]). */
fun interface ValueCallback {
    fun invoke(): Any?
}
