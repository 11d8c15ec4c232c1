/*
 * Builds lazy values without locking, so each one must be used from one thread only.
 */
package app.util

object LazyFactory {
    fun <T : Any> lazyNone(initializer: () -> T ) : Lazy<T> {
        return lazy(LazyThreadSafetyMode.NONE, initializer)
    }
}
