/*
 * Binds the scan-result screen: inflate hands the inflated view to bind, which casts the root and
 * looks up the toolbar, content, action row, wait animation, error stub and ad views by id.
 * Passing llAction up to ResultBinding makes quickScanList and llAction the same LinearLayout.
 */
package databinding

import adviews.AdViewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieAnimationView
import com.sigmaplay.qrreader.barcodescanner.R
import com.sigmaplay.qrreader.barcodescanner.databinding.ResultBinding

class ActivityScanResultBinding(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val groupContent: LinearLayout,
    val tvDate: TextView,
    val ivIcon: ImageView,
    val tvTitle: TextView,
    val tvContent: TextView,
    val ivBarcode: ImageView,
    val hsAction: HorizontalScrollView,
    val llAction: LinearLayout,
    val viewAd: AdViewBinding,
    val ivWait: LottieAnimationView,
    val stubError: ViewStub,
    val bannerAd: FrameLayout,
) : ResultBinding(llAction) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_scan_result, parent, attach))

        /**
         * stubError holds the ViewStub itself, whose content views exist only once the stub has
         * been inflated.
         */
        @JvmStatic
        fun bind(v: View) = ActivityScanResultBinding(
            v as LinearLayout, v.findViewById(R.id.toolbar), v.findViewById(R.id.group_content),
            v.findViewById(R.id.tv_date), v.findViewById(R.id.iv_icon), v.findViewById(R.id.tv_title),
            v.findViewById(R.id.tv_content), v.findViewById(R.id.iv_barcode), v.findViewById(R.id.hs_action),
            v.findViewById(R.id.ll_action), AdViewBinding.bind(v.findViewById(R.id.view_ad)),
            v.findViewById(R.id.iv_wait), v.findViewById(R.id.stub_error), v.findViewById(R.id.banner_ad),
        )
    }
}
