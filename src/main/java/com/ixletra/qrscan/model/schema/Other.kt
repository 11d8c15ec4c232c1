/*
 * Wraps scanned text as the OTHER schema, using it unchanged as barcode text and as one labeled,
 * trimmed display line.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

class Other(val text: String) : Schema {
    override val schema: BarcodeSchema = BarcodeSchema.OTHER

    override fun toBarcodeText() = text

    override fun toFormattedText(): String =
        StringBuilder()
            .appendLabeledLine(text, R.string.quick_scan_314)
            .trim()
            .toString()
}
