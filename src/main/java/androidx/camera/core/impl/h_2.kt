package androidx.camera.core.impl

import work.Dispatcher

/** Runs [runnable], then tells [listener]; [kind] names the job. */
class h_2(val kind: Int, private val runnable: Runnable, private val listener: Dispatcher.Listener) : Runnable {
    override fun run() {
        runnable.run()
        listener.onDone()
    }
}
