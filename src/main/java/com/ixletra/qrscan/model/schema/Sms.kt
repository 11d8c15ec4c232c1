/*
 * Represents an SMS barcode with an optional phone and message, built from scanned text by parse
 * and turned back into encodable text or labelled display text.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup.decode
import util.appendLabeledLine
import util.removePrefixIgnoreCase
import util.startsWithIgnoreCase

data class Sms(val phone: String? = null, val message: String? = null) : Schema {

    override val schema = BarcodeSchema.SMS

    /**
     * Missing fields become empty strings, so Sms() still produces the prefix followed by a colon.
     */
    override fun toBarcodeText() = "$PREFIX${phone ?: ""}:${message ?: ""}"

    override fun toFormattedText() = buildString {
        appendLabeledLine(phone, R.string.quick_scan_308)
        appendLabeledLine(message, R.string.quick_scan_310)
    }.trim()

    companion object {

        private val PREFIX = decode("", "")

        private val SEPARATOR = decode("", "")

        fun parse(rawText: String): Sms? {
            if (!rawText.startsWithIgnoreCase(decode("", ""))) {
                return null
            }
            val text = rawText.removePrefixIgnoreCase(decode("", ""))
            // With limit 2, text without SEPARATOR yields one part and a null message, while any
            // later separators stay inside message.
            val parts = text.split(SEPARATOR, limit = 2)
            return Sms(parts.getOrNull(0), parts.getOrNull(1))
        }
    }
}
