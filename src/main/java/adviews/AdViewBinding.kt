/*
 * Wraps a native-ad slot view. bind casts the root to FrameLayout and finds the container and
 * placeholder by id, so a root of another type throws.
 */
package adviews

import android.view.View
import android.widget.FrameLayout
import com.sigmaplay.qrreader.barcodescanner.R

/** A native-ad slot (layout ad_view): the container for the ad and the placeholder shown until its impression. */
class AdViewBinding(val root: FrameLayout, val adContainer: FrameLayout, val placeholder: View) {
    companion object {
        @JvmStatic
        fun bind(v: View) = AdViewBinding(v as FrameLayout, v.findViewById(R.id.ad_container), v.findViewById(R.id.ad_placeholder))
    }
}
