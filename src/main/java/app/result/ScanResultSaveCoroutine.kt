package app.result

import com.ixletra.qrscan.db.DataDatabase

internal suspend fun ScanResultActivity2.scanResultSave() {
    DataDatabase.getInstance().getBarcodeDao().save(barcode)
}
