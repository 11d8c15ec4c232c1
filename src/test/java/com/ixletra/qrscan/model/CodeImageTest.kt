/*
 * Draws codes with BitmapUtils.encodeToBitmap and decodes them back with ZXing's
 * MultiFormatReader. It then saves one with BitmapUtils.saveToUri and reads it back through the
 * content resolver. decode turns a bitmap into ARGB pixels, then a luminance source, then a
 * hybrid-binarized bitmap for the reader. tearDown empties FileProvider's static cache after each
 * test.
 */
package com.ixletra.qrscan.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.ixletra.qrscan.model.schema.BarcodeSchema
import image.BitmapUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A saved code is drawn by ZXing's writer, reads back to its text, and is shared as a PNG through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class CodeImageTest {
    private fun decode(bitmap: Bitmap): com.google.zxing.Result {
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // MultiFormatReader throws NotFoundException when no code is found, which fails the test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
    }

    /** FileProvider keeps this test's data folder in a static cache: the next test has its own folder. */
    @After
    fun tearDown() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun codesDrawAndReadBack() {
        val qr = Barcode(text = "WIFI:S:home;P:secret;;", formattedText = "", format = BarcodeFormat.QR_CODE, schema = BarcodeSchema.WIFI, date = 0)
        val bitmap = BitmapUtils.encodeToBitmap(qr, 300, 300, 1)
        assertEquals(qr.text, decode(bitmap).text)
        // copy keeps every other field, so this row differs only in its text, format and schema.
        val ean = qr.copy(text = "4006381333931", format = BarcodeFormat.EAN_13, schema = BarcodeSchema.BARCODE)
        // A wide 400x200 canvas is used for the 1D code, and the decoder must also report EAN_13
        // as the format.
        decode(BitmapUtils.encodeToBitmap(ean, 400, 200, 10)).run {
            assertEquals(listOf(ean.text, com.google.zxing.BarcodeFormat.EAN_13), listOf(text, barcodeFormat))
        }

        val app = RuntimeEnvironment.getApplication()
        // The saved file is reached through a content URI from the provider, not through a file
        // path.
        val uri = BitmapUtils.saveToUri(app, bitmap, ParsedBarcode(qr))
        assertEquals("content", uri.scheme)
        // The stored PNG is decoded again and must still read back as the QR text.
        val saved = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(qr.text, decode(saved).text)
    }
}
