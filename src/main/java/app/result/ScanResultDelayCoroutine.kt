/*
 * After three seconds, hides loading and, for fresh scans with the autoCopy flag on, copies the
 * parsed text.
 */
package app.result

import app.config.RemoteFlags
import com.ixletra.qrscan.ui.result.ScanResultActivity
import kotlinx.coroutines.delay

internal suspend fun ScanResultActivity.scanResultDelay() {
    delay(3000)
    showLoading(false)
    if (!isFromHistory && RemoteFlags.autoCopy) {
        copyToClipboard(parsedBarcode.text)
    }
}
