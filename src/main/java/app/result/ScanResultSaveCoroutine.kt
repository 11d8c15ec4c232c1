package app.result

import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.ui.result.ScanResultActivity

internal suspend fun ScanResultActivity.scanResultSave() {
    DataDatabase.getInstance().getBarcodeDao().save(getBarcode())
}
