/*
 * Binds an already inflated error view: its LinearLayout root, the scan text and the view_ad
 * include bound through AdViewBinding.
 */
package databinding

import adviews.AdViewBinding
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sigmaplay.qrreader.barcodescanner.R

class StubErrorBinding(val root: LinearLayout, val tvScan: TextView, val viewAd: AdViewBinding) {
    companion object {
        @JvmStatic
        fun bind(v: View) = StubErrorBinding(
            v as LinearLayout, v.findViewById(R.id.tv_scan), AdViewBinding.bind(v.findViewById(R.id.view_ad))
        )
    }
}
