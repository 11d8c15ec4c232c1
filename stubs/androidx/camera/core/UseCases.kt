/*
 * Stand-in for CameraX (androidx.camera.core), whose camera device does not exist under Robolectric: the use cases
 * the app binds. Image analysis gets frames made from the image file named by the system property `camera.image`
 * (see ProcessCameraProvider), so a real code in that image reaches the analyser.
 */
package androidx.camera.core

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

annotation class ExperimentalGetImage

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class CameraSelector private constructor(val isBack: Boolean) {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(true)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(false)
    }
}

open class UseCase

/** Builder settings that only a real camera would use. */
open class UseCaseBuilder<B : UseCaseBuilder<B>> {
    @Suppress("UNCHECKED_CAST")
    fun setTargetAspectRatio(ratio: Int) = this as B
    @Suppress("UNCHECKED_CAST")
    fun setTargetRotation(rotation: Int) = this as B
}

class Preview : UseCase() {
    /** Where the preview shows the camera's frames ([androidx.camera.view.PreviewView]). */
    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap)
    }

    @Volatile var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder : UseCaseBuilder<Builder>() {
        fun build() = Preview()
    }
}

class ImageCapture : UseCase() {
    class Builder : UseCaseBuilder<Builder>() {
        fun setCaptureMode(mode: Int) = this
        fun build() = ImageCapture()
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    }
}

class ImageAnalysis : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    @Volatile private var executor: Executor? = null
    @Volatile private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Hands one frame to the analyser and waits until it is closed (only the latest frame is kept). */
    internal fun deliver(frame: Bitmap) {
        val analyzer = analyzer ?: return
        val closed = CountDownLatch(1)
        val w = frame.width
        val h = frame.height
        val argb = IntArray(w * h).also { frame.getPixels(it, 0, w, 0, 0, w, h) }
        val y = ByteArray(w * h) { i ->
            val c = argb[i]
            (((c shr 16 and 0xff) * 299 + (c shr 8 and 0xff) * 587 + (c and 0xff) * 114) / 1000).toByte()
        }
        val image = ImageProxy(w, h, arrayOf(ImageProxy.PlaneProxy(ByteBuffer.wrap(y), w))) { closed.countDown() }
        executor!!.execute { analyzer.analyze(image) }
        closed.await(5, TimeUnit.SECONDS)
    }

    class Builder : UseCaseBuilder<Builder>() {
        /**
         * The strategy is ignored. Instead of dropping frames while the analyser is busy, as
         * CameraX does, deliver holds the camera thread until the frame is closed or five seconds
         * pass.
         */
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

/** A frame in YUV_420_888 layout; only the luminance (Y) plane is filled. */
class ImageProxy(val width: Int, val height: Int, val planes: Array<PlaneProxy>, private val onClose: () -> Unit) {
    /**
     * Unlike CameraX's PlaneProxy, a plane here has no pixel stride, and its row stride is always
     * the frame width.
     */
    class PlaneProxy(val buffer: ByteBuffer, val rowStride: Int)

    fun close() = onClose()
}
