/*
 * Stand-in for the old CameraX vendor extensions (androidx.camera.extensions 1.0.0-alpha *Extender classes): the
 * camera here has no vendor effects, so no extension is available and enabling one changes nothing.
 */
package androidx.camera.extensions

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview

open class Extender internal constructor() {
    fun isExtensionAvailable(selector: CameraSelector) = false
    fun enableExtension(selector: CameraSelector) {}
}

class BeautyPreviewExtender private constructor() : Extender() {
    /**
     * The builder is ignored, while a CameraX extender keeps it and enableExtension changes that
     * builder's configuration.
     */
    companion object { @JvmStatic fun create(builder: Preview.Builder) = BeautyPreviewExtender() }
}

class BeautyImageCaptureExtender private constructor() : Extender() {
    companion object { @JvmStatic fun create(builder: ImageCapture.Builder) = BeautyImageCaptureExtender() }
}

class NightImageCaptureExtender private constructor() : Extender() {
    companion object { @JvmStatic fun create(builder: ImageCapture.Builder) = NightImageCaptureExtender() }
}

class BokehImageCaptureExtender private constructor() : Extender() {
    companion object { @JvmStatic fun create(builder: ImageCapture.Builder) = BokehImageCaptureExtender() }
}

class HdrImageCaptureExtender private constructor() : Extender() {
    companion object { @JvmStatic fun create(builder: ImageCapture.Builder) = HdrImageCaptureExtender() }
}
