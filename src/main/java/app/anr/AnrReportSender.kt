/*
 * Loads the stored ANR report files, keeps the valid ones sorted by ReportComparator, and uploads
 * up to five under the "anr_reports" key. ValidReportsCallback clears reports once the server
 * confirms. CrashShield can turn the whole path off.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import crashshield.CrashShield
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportSender {

  @JvmField
  val sending = AtomicBoolean(false)

    @VisibleForTesting
    @JvmStatic
    fun sendAnrReports() {
        // Once CrashShield marks this object as crashing, sending is skipped.
        if (CrashShield.isObjectCrashing(this::class.java)) {
            return
        }
        try {
            if (Utility.isDataProcessingRestricted) {
                return
            }
            // Collect all anr reports
            val reportFiles = InstrumentUtility.listAnrReportFiles()
            val validReports = reportFiles.map { InstrumentData.Builder.load(it) }.filter { it.isValid }.sortedWith(
                ReportComparator())
            val reportsToSend = org.json.JSONArray()
            // Caps the upload: with 8 valid reports only indices 0 to 4 are put, and with 3
            // reports all are put.
            for (i in 0 until Math.min(validReports.size, 5)) {
                reportsToSend.put(validReports.get(i))
            }
            // Send anr reports
            InstrumentUtility.sendReports("anr_reports", reportsToSend, ValidReportsCallback(validReports))
        } catch (t: Throwable) {
            CrashShield.handleThrowable(this::class.java, t)
        }
    }
}
