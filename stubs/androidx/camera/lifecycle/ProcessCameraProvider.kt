/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle). There is no camera device here: a bound
 * camera "sees" the image file named by the system property `camera.image` (none: it sees nothing). While its
 * lifecycle owner is started it shows that image, cropped to the zoom ratio, on the preview and hands it to the
 * image analyser about ten times a second.
 */
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.FileInputStream
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class ProcessCameraProvider private constructor() {
    @Volatile private var session = 0

    /**
     * Unbinding here only bumps the session, which ends every binding's frame loop on its next
     * turn. CameraX detaches the use cases from the camera.
     */
    fun unbindAll() {
        session++
    }

    /**
     * Nothing is checked here, while CameraX throws when called off the main thread or with use
     * cases it cannot bind together.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase?): Camera {
        val camera = Camera(selector)
        // Each bind starts a new session and so stops the frames of every earlier binding. CameraX
        // keeps earlier bindings and adds to them.
        val id = ++session
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true, name = "camera") {
            val source = System.getProperty("camera.image")?.let { runCatching { FileInputStream(it).use(BitmapFactory::decodeStream) }.getOrNull() }
                ?: return@thread
            var zoom = 0f
            var frame: Bitmap? = null
            while (session == id && owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    val ratio = camera.cameraInfo.zoomState.value!!.zoomRatio
                    if (ratio != zoom) {
                        zoom = ratio
                        val shown = zoomed(source, ratio).also { frame = it }
                        useCases.filterIsInstance<Preview>().forEach { p -> main.post { p.surfaceProvider?.onFrame(shown) } }
                    }
                    useCases.filterIsInstance<ImageAnalysis>().forEach { it.deliver(frame!!) }
                }
                Thread.sleep(100)
            }
        }
        return camera
    }

    /** The middle 1/ratio of the image, as a digital zoom shows it. */
    private fun zoomed(image: Bitmap, ratio: Float): Bitmap {
        val w = (image.width / ratio).toInt()
        val h = (image.height / ratio).toInt()
        val pixels = IntArray(w * h).also { image.getPixels(it, 0, w, (image.width - w) / 2, (image.height - h) / 2, w, h) }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = object : ListenableFuture<ProcessCameraProvider> {
            override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = false
            override fun isDone() = true
            override fun get() = instance
            override fun get(timeout: Long, unit: TimeUnit) = instance
        }
    }
}
