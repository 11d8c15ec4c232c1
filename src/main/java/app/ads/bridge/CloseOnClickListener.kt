package app.ads.bridge

import android.app.Activity
import android.view.View
import com.ixletra.qrscan.ui.create.CountryCodeSelectActivity

/**
 * Listener that sets result code 0 on [activity] and finishes it.
 */
class CloseOnClickListener(
    private val activity: CountryCodeSelectActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
