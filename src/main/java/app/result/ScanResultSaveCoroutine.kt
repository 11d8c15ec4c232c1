/*
 * Persists the activity's barcode through the shared database's barcode DAO.
 */
package app.result

import com.ixletra.qrscan.db.DataDatabase

internal suspend fun BaseResultActivity.scanResultSave() {
    DataDatabase.getInstance().getBarcodeDao().save(barcode)
}
