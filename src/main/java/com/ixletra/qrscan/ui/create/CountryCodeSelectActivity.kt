package com.ixletra.qrscan.ui.create

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ads.bridge.CloseOnClickListener
import base.BaseActivity
import com.applovin.exoplayer2.a.i0_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sigmaplay.qrreader.barcodescanner.R
import java.util.Locale
import model.EventParam

/** The WhatsApp form's country picker: a tap hands the country's calling code back; Close hands back nothing. */
class CountryCodeSelectActivity : BaseActivity() {

    /** Rows of countries; each row's [EventParam.value] is the calling code, its [EventParam.name] the country. */
    class CountryAdapter : BaseQuickAdapter<EventParam, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: EventParam) {
            holder.setText(android.R.id.text1, "${item.name}  +${item.value}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_code_select)
        findViewById<android.view.View>(R.id.tv_close).setOnClickListener(CloseOnClickListener(this))
        val adapter = CountryAdapter()
        findViewById<RecyclerView>(R.id.rv_country).adapter = adapter
        adapter.setList(getString(R.string.create_country_codes).split(' ')
            .map { EventParam(Locale("", it.take(2)).displayCountry, it.drop(2)) }.sortedBy { it.name })
        adapter.setOnItemClickListener(i0_2(0, this, adapter))
    }
}
