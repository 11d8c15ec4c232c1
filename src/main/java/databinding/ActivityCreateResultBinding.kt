/*
 * Binds the create-result screen: inflate hands the inflated view to bind, which casts the root to
 * LinearLayout, looks each child up by id and binds the view_ad include through AdViewBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sigmaplay.qrreader.barcodescanner.R
import adviews.AdViewBinding

/**
 * Each view parameter is non-null, so an id missing from the layout fails when the binding is
 * built, not at first use.
 */
class ActivityCreateResultBinding(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val ivIcon: ImageView,
    val tvName: TextView,
    val ivBarcode: ImageView,
    val llContent: LinearLayout,
    val llAction: LinearLayout,
    val viewAd: AdViewBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_create_result, parent, attach))

        @JvmStatic
        fun bind(v: View) = ActivityCreateResultBinding(
            v as LinearLayout, v.findViewById(R.id.toolbar), v.findViewById(R.id.iv_icon), v.findViewById(R.id.tv_name),
            v.findViewById(R.id.iv_barcode), v.findViewById(R.id.ll_content), v.findViewById(R.id.ll_action),
            AdViewBinding.bind(v.findViewById(R.id.view_ad)),
        )
    }
}
