package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.v_2
import r1.c
import r1.f_2
import r1.g_2
import u1.a_2
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportSender {

  @JvmField
  val sending = AtomicBoolean(false)

    @VisibleForTesting
    @JvmStatic
    fun sendAnrReports() {
        if (a_2.b(this::class.java)) {
            return
        }
        try {
            if (v_2.s()) {
                return
            }
            // Collect all anr reports
            val reportDir = g_2.b()
            val reportFiles = reportDir?.listFiles(f_2()) ?: arrayOf()
            val validReports = reportFiles.map { c(it) }.filter { it.b() }.sortedWith(
                ReportComparator())
            val reportsToSend = org.json.JSONArray()
            for (i in 0 until Math.min(validReports.size, 5)) {
                reportsToSend.put(validReports.get(i))
            }
            // Send anr reports
            g_2.f("anr_reports", reportsToSend, ValidReportsCallback(validReports))
        } catch (t: Throwable) {
            a_2.a(this::class.java, t)
        }
    }
}
