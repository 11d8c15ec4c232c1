package androidx.camera.camera2.interop

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ad.callback.AdDisplay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.ixletra.qrscan.ui.create.CreateFragment
import com.ixletra.qrscan.ui.create.CreateMYQRActivity
import com.ixletra.qrscan.ui.create.StartActivityAction
import schema.SchemaSection

/** A tap on a kind in a Create tab section: after the interstitial (if one is ready) its form opens. */
class j_2(@JvmField val a: Any, @JvmField val b: Any) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = (a as CreateFragment).requireActivity() as AppCompatActivity
        val type = (b as SchemaSection).items[position]
        val intent = Intent(activity, CreateMYQRActivity::class.java).putExtra(CreateMYQRActivity.EXTRA_MODE, type)
        AdDisplay.showInterstitial(activity, type.eventValue, StartActivityAction(activity, intent))
    }
}
