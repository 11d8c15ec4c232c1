/*
 * Deletes the barcode row by id on the caller's dispatcher, then on the main thread registers a
 * new ResultFragment on the event bus by class name and finishes the activity.
 */
package app.result

import eventbus.EventBus
import app.di.ServiceLocator
import app.ui.ResultFragment
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.ui.result.ScanResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScanResultActivity.scanResultDelete() {
    DataDatabase.getInstance().getBarcodeDao().delete(barcode.id)
    withContext(Dispatchers.Main) {
        ServiceLocator.get<EventBus>().register(ResultFragment(), ResultFragment::class.java.name)
        finish()
    }
}
