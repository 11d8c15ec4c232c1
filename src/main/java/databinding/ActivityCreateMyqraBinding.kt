/*
 * Inflates the create-form host layout without a parent and looks its toolbar, create text and
 * banner container up once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.activity_create_myqra` (the host of a create form), written by hand. */
class ActivityCreateMyqraBinding(val root: View, val toolbar: Toolbar, val ivCreate: TextView, val bannerAd: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCreateMyqraBinding {
            // With a null parent, the root's own layout_ attributes are not turned into layout
            // params here.
            val v = inflater.inflate(R.layout.activity_create_myqra, null, false)
            return ActivityCreateMyqraBinding(v, v.findViewById(R.id.toolbar), v.findViewById(R.id.iv_create), v.findViewById(R.id.banner_ad))
        }
    }
}
