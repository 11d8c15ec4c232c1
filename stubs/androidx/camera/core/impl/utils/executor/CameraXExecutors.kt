/* Stand-in for CameraX's CameraXExecutors: a shared pool for background work. */
package androidx.camera.core.impl.utils.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object CameraXExecutors {
    private val io: Executor by lazy { Executors.newCachedThreadPool { Thread(it, "CameraX-io").apply { isDaemon = true } } }

    @JvmStatic
    fun ioExecutor(): Executor = io
}
