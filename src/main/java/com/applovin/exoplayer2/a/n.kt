package com.applovin.exoplayer2.a

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p
import com.ixletra.qrscan.ui.file.ScanFromFileActivity
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.ScanFromFileBinding
import request.RequestContext
import strings.StringLookup
import transport.Uploader

class n(
    @JvmField val a: Any,
    @JvmField val b: Any,
) : p.a_2, sync.Guard.CriticalSection, Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val binding = a as ScanFromFileBinding
        val activity = b as ScanFromFileActivity
        when (item.itemId) {
            R.id.item_change_image -> activity.imagePicker.launch(StringLookup.get("", ""))
            R.id.item_rotate_right -> binding.imageView.rotate(1)
            R.id.item_rotate_left -> binding.imageView.rotate(4)
        }
        return true
    }

    override fun execute(): Any? {
        return (a as Uploader).store.load(b as RequestContext)
    }

    override fun invoke(listener: Any?) {
        a_2.v(a as b.a_2, b as an.a_2, listener as b)
    }

}
