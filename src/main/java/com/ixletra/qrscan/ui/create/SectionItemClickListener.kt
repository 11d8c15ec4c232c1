package com.ixletra.qrscan.ui.create

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ad.callback.AdDisplay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import schema.SchemaSection

/** A tap on a kind in a Create tab section: after the interstitial (if one is ready) its form opens. */
class SectionItemClickListener(private val fragment: CreateFragment, private val section: SchemaSection) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = fragment.requireActivity() as AppCompatActivity
        val type = section.items[position]
        val intent = Intent(activity, CreateMYQRActivity::class.java).putExtra(CreateMYQRActivity.EXTRA_MODE, type)
        AdDisplay.showInterstitial(activity, type.eventValue, StartActivityAction(activity, intent))
    }
}
