/*
 * Turns a click on the view it is set on into the activity's back press.
 */
package app.result

import android.view.View
import com.ixletra.qrscan.ui.result.ScanResultActivity

internal class BackClickListener(private val activity: ScanResultActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.onBackPressed()
    }
}
