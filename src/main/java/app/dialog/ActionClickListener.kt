/*
 * Casts the untyped target according to the action code, so the code must match the target's real
 * type or the cast throws ClassCastException; code 0 triggers the dialog's negative path.
 */
package app.dialog

import analytics.EventTracker
import android.view.View
import com.ixletra.qrscan.ui.result.ScanResultActivity
import strings.StringLookup

// Action 0 closes an ExitDialog; any other action is the result screen's back button.
class ActionClickListener(private val target: Any , private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // The also block runs only when a negative callback is set, so in that case dismiss no
            // longer fires dismissCallback; without one, dismissCallback still runs.
            0 -> {
                (target as ExitDialog).negativeCallback?.also { target.dismissCallback = null }?.invoke()
                target.dismiss()
            }
            else ->{
                EventTracker.logEventOnly(StringLookup.decode("", ""))
                (target as ScanResultActivity).onBackPressed()
            }
        }
    }
}
