package result

import android.util.Log
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.save

/** A read of the scanner: the code found, if any. */
class Result(val value: Barcode?)

/**
 * Keeps a scanned code in the history (call it off the main thread) and gives it with its row id. A history that
 * cannot be written is logged, and the code goes on unsaved so that its result still shows.
 */
fun Barcode.saveScanned(): Barcode = runCatching { copy(id = DataDatabase.holder.getInstance().getBarcodeDao().save(this, true)) }
    .onFailure { Log.w("Result", "scanned code not saved", it) }
    .getOrDefault(this)
