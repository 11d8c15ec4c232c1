/*
 * CameraX analyzer that decodes each frame's luminance with ZXing, and also decodes still bitmaps.
 * When a frame holds a code, it is reported on the main thread. Otherwise the frame is checked for
 * a small QR finder pattern, which doubles the zoom request. The frame is always closed.
 */
package analyzer

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.detector.Detector
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.BarcodeFormat
import com.ixletra.qrscan.model.BarcodeParser
import result.Result

/**
 * Reads codes in the camera's frames with ZXing and reports them to [listener] on the main thread. With the back
 * camera, a QR code that is seen but too small to read asks for a closer zoom.
 */
class MLKitQRAnalyzer(private val listener: ResultListener, private val useBackCamera: Boolean) : ImageAnalysis.Analyzer {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Only grows, through 1, 2, 4 and 8; once it reaches MAX_ZOOM no more requests are sent.
     */
    private var zoom = 1.0

    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            // Plane 0 is the luma plane; a duplicate is read so the buffer's own position stays
            // put.
            val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.duplicate().get(it) }
            // Row stride serves as the data width while the crop keeps the image's width, so
            // padding bytes at row ends are skipped.
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
            val binary = BinaryBitmap(HybridBinarizer(source))
            val barcode = decode(binary)
            if (barcode != null) {
                main.post { listener.onSuccess(Result(barcode)) }
            } else if (useBackCamera && zoom < MAX_ZOOM && isSmallQrCode(binary)) {
                zoom = minOf(zoom * 2, MAX_ZOOM)
                // The value is copied so the posted task reports this step's ratio, not a later
                // one.
                val ratio = zoom
                main.post { listener.onZoomRequested(ratio) }
            }
        } finally {
            // CameraX delivers no further frames until this image is closed, so the close runs
            // even when decoding throws.
            image.close()
        }
    }

    private fun isSmallQrCode(binary: BinaryBitmap) = try {
        val points = Detector(binary.blackMatrix).detect().points
        // Small means the finder points span less than a quarter of the image width: with width
        // 640, a span of 120 counts and a span of 160 does not.
        maxOf(points.maxOf { it.x } - points.minOf { it.x }, points.maxOf { it.y } - points.minOf { it.y }) < binary.width / 4
    } catch (e: ReaderException) {
        false
    }

    companion object {
        private const val MAX_ZOOM = 8.0
        private val HINTS = mapOf(DecodeHintType.TRY_HARDER to true)

        /** The code in a picked image, or null. */
        @JvmStatic
        fun decode(bitmap: Bitmap): Barcode? {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        }

        private fun decode(binary: BinaryBitmap): Barcode? = try {
            val read = MultiFormatReader().decode(binary, HINTS)
            // The format is matched by enum name, so each format ZXing returns needs a
            // BarcodeFormat constant with the same name.
            BarcodeParser.parse(read.text, BarcodeFormat.valueOf(read.barcodeFormat.name))
        } catch (e: ReaderException) {
            null
        }
    }
}
