package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

/** A product code (EAN, UPC …): the digits as they are. */
class Barcode(val code: String?) : Schema {
    override val schema = BarcodeSchema.BARCODE
    override fun toBarcodeText() = code.orEmpty()
    override fun toFormattedText() = StringBuilder().appendLabeledLine(code, R.string.quick_scan_39).trim().toString()
}
