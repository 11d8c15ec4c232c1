/*
 * Deletes the activity's barcode row by id, then on the main thread registers a new ResultFragment
 * on the event bus and closes the activity.
 */
package app.result

import eventbus.EventBus
import app.di.ServiceLocator
import app.ui.ResultFragment
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.ui.result.CreateResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CreateResultActivity.createResultDelete() {
    val dao = DataDatabase.getInstance().getBarcodeDao()
    dao.delete(barcode.id)
    // The delete runs on the caller's dispatcher; only the UI steps below move to Main.
    withContext(Dispatchers.Main) {
        ServiceLocator.get<EventBus>().register(
            ResultFragment(),
            ResultFragment::class.java.name
        )
        finish()
    }
}
