/*
 * Drives the app's two scan paths under Robolectric. The camera path uses a frame built from the
 * PNG named in the camera.image system property, which ProcessCameraProvider reads. The file path
 * uses an image handed back through a content picker. Each test writes its own QR PNG into the
 * cache directory with image and starts a screen. Because decoding happens on other threads,
 * waitFor then turns the main looper until a result appears. startedResult finds result screens by
 * draining the shadow application's started-activity queue.
 */
package com.ixletra.qrscan.ui.scanning

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixletra.qrscan.MainActivity
import com.ixletra.qrscan.ui.file.ScanFromFileActivity
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.sigmaplay.qrreader.barcodescanner.R
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import lifecycle.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import strings.StringLookup

/** Scanning with the camera and from an image, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class ScanningTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A PNG of [text] as a QR code, [pad] white pixels wider than tall. */
    private fun image(name: String, text: String?, pad: Int = 0): File {
        // A null text gives a null matrix, so every pixel stays white; that is the image with no
        // code. The encoder is asked for exactly 240 by 240 modules-as-pixels.
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }
        val png = BufferedImage(240 + pad, 240, BufferedImage.TYPE_INT_RGB)
        // Black where the matrix bit is set, white elsewhere. Columns from 240 on are padding and
        // always white, so pad = 60 gives a 300×240 image whose right 60 columns are blank.
        for (x in 0 until 240 + pad) for (y in 0 until 240) png.setRGB(x, y, if (matrix != null && x < 240 && matrix[x, y]) 0 else 0xFFFFFF)
        return File(app.cacheDir, name).also { ImageIO.write(png, "png", it) }
    }

    /** Runs the main looper (the other threads run by themselves) until [done] holds. */
    private fun <T : Any> waitFor(done: () -> T?): T {
        // At most 300 turns. Each turn advances the main looper's clock by 50 ms, 15 s in all, and
        // sleeps 10 ms of real time so background work can progress. It returns the first non-null
        // value of done.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Pulls started intents one by one until a result screen is found or the queue is empty
     * (null). Intents ahead of the match are consumed, so later checks no longer see them.
     */
    private fun startedResult(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == ScanResultActivity::class.java.name }

    @Test
    fun cameraFrameWithACodeOpensItsResult() {
        // Set before the activity starts, since the frame thread reads the property once, when the
        // camera is bound.
        System.setProperty("camera.image", image("camera.png", "https://example.com/camera").path)
        // The permission the Scan tab checks is a hidden string (ScanFragment.initView): grant that one.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, StringLookup.resolve("", ""))
        // The app's open-screen list is static: a result screen another test class left open would make the Scan tab
        // skip its own. Start with none open, as a new process does.
        (ActivityStack::class.java.getDeclaredField("open").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // setup takes the activity through to resumed; frames are only delivered while the
        // camera's owner is at least STARTED.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The returned intent is not used; this only fails with a timeout if no result screen
        // starts.
        waitFor(::startedResult)
        // The result's extras are keyed by hidden strings that collide (ScanResultActivity.start), so the code
        // is checked where the Scan tab logs what it opened.
        assertTrue(ShadowLog.getLogs().any { it.msg.endsWith("https://example.com/camera") })
    }

    /** Opens the screen with no image given, so that it asks the picker, and picks [file]. */
    private fun pick(file: File): ScanFromFileActivity {
        val screen = Robolectric.buildActivity(ScanFromFileActivity::class.java).setup().get()
        // The picker must be the first activity the screen starts, or this assertion fails.
        val picker = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Answers that picker request with a file Uri, as the system picker would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return screen
    }

    @Test
    fun pickedImageIsReadRotatedAndOkOpensItsResult() {
        val screen = pick(image("wide.png", "picked code", pad = 60))
        // Waits until the screen holds a decoded barcode.
        waitFor { screen.barcode }
        assertTrue(screen.binding.tvOk.isEnabled)
        // The crop view starts at the full image width, 240 + 60 = 300.
        assertEquals(300, screen.binding.ivCropView.croppedBitmap!!.width)
        screen.binding.toolbar.menu.performIdentifierAction(R.id.item_rotate_right, 0)
        // One right turn swaps the sides, so the 240-pixel height becomes the width.
        assertEquals(240, screen.binding.ivCropView.croppedBitmap!!.width)
        screen.binding.tvOk.performClick()
        assertEquals(ScanResultActivity::class.java.name, waitFor(::startedResult).component!!.className)
    }

    @Test
    fun imageWithoutACodeLeavesOkDisabled() {
        val screen = pick(image("blank.png", null))
        // No barcode ever arrives, so this only waits for the image to be shown. A fixed 500 ms of
        // real time and 500 ms of looper time then give the decoder its chance before OK must
        // still be disabled.
        waitFor { screen.binding.ivCropView.drawable }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(screen.binding.tvOk.isEnabled)
    }
}
