package app.anr

import r1.c
import u1.a_2
import java.util.Comparator

/** A [Comparator] for ANR reports. */
internal class ReportComparator : Comparator<c> {
  override fun compare(o1: c, o2: c): Int {
    if (!a_2.b(AnrReportSender::class.java)) {
      try {
        return o1.a(o2)
      } catch (t: Throwable) {
        a_2.a(AnrReportSender::class.java, t)
      }
    }
    return 0
  }
}
