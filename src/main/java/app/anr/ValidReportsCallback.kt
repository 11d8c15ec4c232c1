/*
 * Clears every report it was handed once the upload response has no error and its JSON holds
 * success true; any other outcome leaves the reports stored.
 */
package app.anr

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import crashshield.CrashShield
import org.json.JSONException

internal class ValidReportsCallback(private val validReports: List<InstrumentData>) : GraphRequest.Callback {
  override fun onCompleted(response: GraphResponse) {
    if (CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
      return
    }
    try {
      if (response.error == null) {
        val jsonObject = response.jsonObject
        // A missing "success" key throws JSONException, which is ignored; a null body skips
        // clearing.
        if (jsonObject?.getBoolean("success") == true) {
          for (file in validReports) {
            file.clear()
          }
        }
      }
    } catch (e: JSONException) {
    } catch (t: Throwable) {
      CrashShield.handleThrowable(AnrReportSender::class.java, t)
    }
  }
}
