/*
 * encodeToBitmap turns a code's text into a black-and-white bitmap; saveToUri writes a bitmap into
 * cache/codes and returns a shareable content Uri.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.ParsedBarcode
import java.io.File
import java.util.Locale

/** Code images: a saved code drawn by ZXing's writer, and a PNG of it shared through the app's FileProvider. */
object BitmapUtils {

    fun encodeToBitmap(barcode: Barcode, width: Int, height: Int, margin: Int): Bitmap {
        val hints = mapOf(EncodeHintType.MARGIN to margin, EncodeHintType.CHARACTER_SET to Charsets.UTF_8.name())
        val format = com.google.zxing.BarcodeFormat.valueOf(barcode.format.name)
        val matrix = MultiFormatWriter().encode(barcode.text, format, width, height, hints)
        val w = matrix.width
        // ZXing may return a matrix larger than asked, so its own size is used; pixel i maps to
        // column i % w and row i / w (w = 3: i = 7 is column 1, row 2).
        val pixels = IntArray(w * matrix.height) { if (matrix[it % w, it / w]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, matrix.height, Bitmap.Config.ARGB_8888)
    }

    fun saveToUri(context: Context, bitmap: Bitmap, barcode: ParsedBarcode): Uri {
        val dir = File(context.cacheDir, "codes").apply { mkdirs() }
        // One file per schema: saving two codes of the same schema overwrites the first.
        val file = File(dir, barcode.schema.name.lowercase(Locale.ROOT) + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
