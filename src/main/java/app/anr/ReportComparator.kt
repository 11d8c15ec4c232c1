package app.anr

import com.facebook.internal.instrument.InstrumentData as c
import crashshield.CrashShield
import java.util.Comparator

/** A [Comparator] for ANR reports. */
internal class ReportComparator : Comparator<c> {
  override fun compare(o1: c, o2: c): Int {
    if (!CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
      try {
        return o1.compareTo(o2)
      } catch (t: Throwable) {
        CrashShield.handleThrowable(AnrReportSender::class.java, t)
      }
    }
    return 0
  }
}
