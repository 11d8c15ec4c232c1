package com.ixletra.qrscan.model.schema

import android.webkit.URLUtil
import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

class Url(val url: String) : Schema {
    override val schema = BarcodeSchema.URL
    override fun toBarcodeText() = url
    override fun toFormattedText() = StringBuilder().appendLabeledLine(url, R.string.quick_scan_316).trim().toString()

    companion object {
        fun parse(text: String) = if (URLUtil.isHttpUrl(text) || URLUtil.isHttpsUrl(text)) Url(text) else null
    }
}
