/*
 * Handles the scan-from-file toolbar menu. One item relaunches the image picker, and two rotate
 * the crop view with different arguments; invoke passes a and b on to a_2.v.
 */
package com.applovin.exoplayer2.a

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p
import com.ixletra.qrscan.ui.file.ScanFromFileActivity
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.ActivityScanFromFileBinding
import strings.StringLookup

class n(
    @JvmField val a: Any,
    @JvmField val b: Any,
) : p.a_2, Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val binding = a as ActivityScanFromFileBinding
        val activity = b as ScanFromFileActivity
        when (item.itemId) {
            R.id.item_change_image -> activity.pickImageLauncher.launch(StringLookup.get("", ""))
            R.id.item_rotate_right -> binding.ivCropView.rotate(1)
            R.id.item_rotate_left -> binding.ivCropView.rotate(4)
        }
        // True is returned for ids outside the three cases as well, so every menu click counts as
        // handled.
        return true
    }

    override fun invoke(listener: Any?) {
        a_2.v(a as b.a_2, b as an.a_2, listener as b)
    }

}
