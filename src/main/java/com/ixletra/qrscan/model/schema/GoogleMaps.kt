/*
 * Wraps scanned text as a map-link barcode schema when it starts with one of two prefixes,
 * ignoring case, and returns the stored text unchanged for both the barcode and the display form.
 */
package com.ixletra.qrscan.model.schema

import strings.StringLookup as StringDecoder
import util.startsWithAnyIgnoreCase

data class GoogleMaps(val url: String) : Schema {
    override val schema = BarcodeSchema.GOOGLE_MAPS
    override fun toBarcodeText() = url
    override fun toFormattedText() = url
    override fun toString() = "${StringDecoder.decode("", "")}$url)"
    companion object {
        private val PREFIXES = listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        /**
         * Keeps the whole raw text as the url, prefix included; any other text returns null so
         * callers can try another schema.
         */
        fun parse(rawText: String) = if (rawText.startsWithAnyIgnoreCase(PREFIXES)) GoogleMaps(rawText) else null
    }
}
