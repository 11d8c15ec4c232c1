/*
 * Looks up the guide's text and open views in a view that is already inflated; the root stays
 * untyped, so any root view type is accepted.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.permission_guide` (the Scan tab's manual-permission guide), written by hand. */
class PermissionGuideBinding(val root: View, val tv1: TextView, val tvOpen: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = PermissionGuideBinding(view, view.findViewById(R.id.tv_1), view.findViewById(R.id.tv_open))
    }
}
