/*
 * Holds a phone string and turns it into barcode text by putting a prefix in front; parse goes the
 * other way, removing a prefix after a case-insensitive check.
 */
package com.ixletra.qrscan.model.schema

import app.util.StringUtils
import strings.StringLookup
import com.sigmaplay.qrreader.barcodescanner.R

class Whatsapp(val phone: String) : BaseSocialAccount(){
    override val schema: BarcodeSchema
        get() = BarcodeSchema.WHATSAPP

    override fun toBarcodeText(): String {
        return WHATSAPP_PREFIX + phone
    }

    override fun toFormattedText(): String {
        val result = StringBuilder()
        StringUtils.appendLabeledLine(result, toBarcodeText(), R.string.quick_scan_298)
        // Surrounding whitespace is trimmed from the built text before it is returned.
        return result.trim().toString()
    }

    companion object {

        private val WHATSAPP_PREFIX = StringLookup.decode("", "")

        /**
         * Returns null when the prefix check fails; otherwise whatever text follows the prefix,
         * even if empty, becomes the phone.
         */
        fun parse(rawText: String): Whatsapp? {
            return if (StringUtils.startsWithIgnoreCase(rawText, StringLookup.decode("", ""))) {
                val phone = rawText.removePrefix(StringLookup.decode("", ""))
                return Whatsapp(phone)
            } else null
        }

    }
}
