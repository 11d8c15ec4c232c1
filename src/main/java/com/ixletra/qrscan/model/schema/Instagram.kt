/*
 * Builds Instagram account schemas from an id, a url or scanned text. Each result stores one url
 * string, used both as the barcode text and as a labeled line for display.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup as StringDecoder
import util.appendLabeledLine
import util.removeFirstPrefixIgnoreCase
import util.startsWithAnyIgnoreCase
import util.startsWithIgnoreCase

class Instagram private constructor(val url: String) : BaseSocialAccount() {
    override val schema = BarcodeSchema.INSTAGRAM
    override fun toBarcodeText() = url
    override fun toFormattedText() = StringBuilder().appendLabeledLine(url, R.string.quick_scan_314).trim().toString()
    companion object {
        private val INS_ID_PREFIX = StringDecoder.decode("", "")
        private val INS_PREFIX = listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        fun createWithId(id: String) = Instagram(StringDecoder.decode("", "") + id)
        // Every branch goes through createWithId, so the returned url always begins with the
        // decoded prefix, even when the input matched none of INS_PREFIX.
        fun createWithUrl(url: String) =
            if (url.startsWithAnyIgnoreCase(INS_PREFIX)) {
                val id = url.removeFirstPrefixIgnoreCase(INS_PREFIX)
                // If stripping the prefix leaves only whitespace, the full url is used as the id,
                // so the result never ends in a bare prefix.
                if(id.isBlank()) createWithId(url) else createWithId(id)
            } else createWithId(url)
        // Unlike createWithUrl, keeps the raw text exactly as scanned rather than rebuilding it
        // from an id.
        fun parse(rawText: String) = if (rawText.startsWithIgnoreCase(StringDecoder.decode("", ""))) Instagram(rawText) else null
    }
}
