/*
 * Runs a job and then its listener on one thread; a throwing job skips onDone.
 */
package work

/** Runs [runnable], then tells [listener]. */
class NotifyingRunnable(private val runnable: Runnable, private val listener: Dispatcher.Listener) : Runnable {
    override fun run() {
        runnable.run()
        listener.onDone()
    }
}
