package app.result

import app.config.RemoteFlags
import com.ixletra.qrscan.ui.result.ScanResultActivity
import kotlinx.coroutines.delay

internal suspend fun ScanResultActivity.scanResultDelay() {
    delay(3000)
    setLoadingState(false)
    if (!isFromHistory() && RemoteFlags.cacheEnabled) {
        copyToClipboard(getParsedBarcode().text)
    }
}
