/*
 * Binds the exit dialog and its ad area: inflate passes the view to bind, which casts the root to
 * LinearLayout, finds the buttons, then builds the nested Ad binding from the view_ad subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.dialog_exit_app` (and its included `layout_exit_ad`), written by hand. */
class DialogExitAppBinding(val root: LinearLayout, val tvOk: TextView, val tvClose: TextView, val viewAd: Ad) {
    class Ad(val root: View, val rlAd: RelativeLayout, val placeholderAd: View)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_exit_app, parent, attach))

        @JvmStatic
        fun bind(view: View): DialogExitAppBinding {
            // rl_ad and placeholder_ad are looked up inside this view rather than the whole
            // dialog, so the search stays within the included ad layout.
            val ad = view.findViewById<View>(R.id.view_ad)
            return DialogExitAppBinding(
                view as LinearLayout, view.findViewById(R.id.tv_ok), view.findViewById(R.id.tv_close),
                Ad(ad, ad.findViewById(R.id.rl_ad), ad.findViewById(R.id.placeholder_ad))
            )
        }
    }
}
