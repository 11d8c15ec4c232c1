/*
 * Orders ANR reports by their own compareTo, under AnrReportSender's CrashShield guard.
 */
package app.anr

import com.facebook.internal.instrument.InstrumentData
import crashshield.CrashShield
import java.util.Comparator

/** A [Comparator] for ANR reports. */
internal class ReportComparator : Comparator<InstrumentData> {
  override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
    if (!CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
      try {
        return o1.compareTo(o2)
      } catch (t: Throwable) {
        CrashShield.handleThrowable(AnrReportSender::class.java, t)
      }
    }
    // Reached when the guard is active or compareTo throws; reporting equality lets the sort
    // continue.
    return 0
  }
}
