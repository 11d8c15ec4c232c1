/*
 * Holds only a one-method callback that Kotlin lambdas can implement.
 */
package work

/** Runs queued jobs; its [Listener] hears when one has run. */
class Dispatcher {
    fun interface Listener {
        fun onDone()
    }
}
