/*
 * Models a PayPal account as a barcode schema that holds one url string, which serves as both the
 * barcode text and the labeled display line. Because the constructor is private, instances come
 * only from the companion. parse keeps text that matches PAYPAL_PREFIX as it is. createWithUrl
 * passes its input through removeAnyPrefix and then rebuilds the url on PAYPAL_ME_PREFIX.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup
import util.appendLabeledLine
import util.removeAnyPrefix
import util.startsWithAny

class Paypal private constructor(
    val url: String,
) : BaseSocialAccount() {
    companion object {
        private val PAYPAL_ME_PREFIX = StringLookup.resolve("", "")
        private val PAYPAL_PREFIX = listOf(
            StringLookup.resolve("", ""),
            StringLookup.resolve("", "")
        )

        /**
         * Holds two extra entries followed by every PAYPAL_PREFIX entry, so createWithUrl handles
         * more prefixes than parse accepts.
         */
        private val PAYPAL_ALL_PREFIX: List<String> = mutableListOf(
            StringLookup.resolve("", ""),
            StringLookup.resolve("", "")
        ).apply {
            addAll(PAYPAL_PREFIX)
        }

        /** accept both full links and username being passed */
        fun createWithUrl(text: String): Paypal =
            if (text.startsWithAny(PAYPAL_ALL_PREFIX)) {
                val res = text.removeAnyPrefix(PAYPAL_ALL_PREFIX)
                if (res.isBlank()) {
                    // only url like https://paypal.me
                    createWithUserName(text)
                } else {
                    createWithUserName(res)
                }
            } else {
                createWithUserName(text)
            }

        fun createWithUserName(userName: String): Paypal =
            Paypal(PAYPAL_ME_PREFIX + userName)

        /**
         * Stores the matched text without normalizing it and returns null when no PAYPAL_PREFIX
         * entry matches.
         */
        fun parse(text: String): Paypal? =
            if (text.startsWithAny(PAYPAL_PREFIX)) {
                Paypal(text)
            } else null
    }

    override val schema: BarcodeSchema = BarcodeSchema.PAYPAL

    override fun toBarcodeText() = url

    override fun toFormattedText(): String =
        StringBuilder()
            .appendLabeledLine(url, R.string.quick_scan_314)
            .trim()
            .toString()
}
