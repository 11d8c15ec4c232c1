/*
 * Both bind methods wrap an inflated layout root. The first finds its three views by id under that
 * root; since its fields are non-null Kotlin types, a root lacking one of those ids throws inside
 * bind rather than later. The second keeps only the root.
 */
package app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.fragment_create_normal`, written by hand. */
class FragmentCreateNormalBinding(val root: View, val ivIcon: ImageView, val flCustom: FrameLayout, val llContainer: LinearLayout) {
    companion object {
        @JvmStatic
        fun bind(v: View) = FragmentCreateNormalBinding(v, v.findViewById(R.id.iv_icon), v.findViewById(R.id.fl_custom), v.findViewById(R.id.ll_container))
    }
}

/** View binding of `R.layout.layout_myqr_head` (the My QR form's head), written by hand. */
class LayoutMyqrHeadBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(v: View) = LayoutMyqrHeadBinding(v)
    }
}
