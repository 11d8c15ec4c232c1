package app.anr

import d1.p
import d1.u_2
import r1.c
import r1.g_2
import u1.a_2
import org.json.JSONException

internal class ValidReportsCallback(private val validReports: List<c>) : p.b {
  override fun a(response: u_2) {
    if (a_2.b(AnrReportSender::class.java)) {
      return
    }
    try {
      if (response.c_4 == null) {
        val jsonObject = response.d
        if (jsonObject?.getBoolean("success") == true) {
          for (file in validReports) {
            g_2.a(file.a)
          }
        }
      }
    } catch (e: JSONException) {
    } catch (t: Throwable) {
      a_2.a(AnrReportSender::class.java, t)
    }
  }
}
