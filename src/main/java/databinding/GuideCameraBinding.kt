/*
 * Binds the camera guide: inflate creates it without a parent, and bind casts the root to
 * ConstraintLayout, finds the skip, description and open texts, then binds the ad_binding include.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.guide_camera` (and its included `layout_guide_ad`), written by hand. */
class GuideCameraBinding(
    val root: ConstraintLayout, val tvSkip: TextView, val tvDesc: TextView, val tvOpen: TextView, val adBinding: Ad
) {
    /**
     * Keeps the include's root together with its three children.
     */
    class Ad(val root: View, val adContainer: FrameLayout, val loadingView: View, val labelView: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.guide_camera, null, false))

        @JvmStatic
        fun bind(view: View): GuideCameraBinding {
            // The ad container, loading and label views are looked up inside the ad_binding view
            // only, keeping the search within that include.
            val ad = view.findViewById<View>(R.id.ad_binding)
            return GuideCameraBinding(
                view as ConstraintLayout, view.findViewById(R.id.tv_skip), view.findViewById(R.id.tv_desc),
                view.findViewById(R.id.tv_open),
                Ad(ad, ad.findViewById(R.id.ad_container), ad.findViewById(R.id.loading_view), ad.findViewById(R.id.label_view))
            )
        }
    }
}
