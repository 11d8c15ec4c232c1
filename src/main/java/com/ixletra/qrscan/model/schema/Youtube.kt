/*
 * Wraps a YouTube url as a barcode value, built either from scanned text via parse or from user
 * input through the createWith factories, which prepend a decoded prefix. The private constructor
 * means every instance comes from the companion, and both output methods read the stored url.
 */
package com.ixletra.qrscan.model.schema

import app.util.StringUtils

import strings.StringLookup

import com.sigmaplay.qrreader.barcodescanner.R

class Youtube private constructor(val url: String) : BaseSocialAccount() {

    override val schema: BarcodeSchema = BarcodeSchema.YOUTUBE

    override fun toBarcodeText(): String {
        return url
    }

    override fun toFormattedText(): String {
        // The url goes under the quick_scan_314 label in a fresh builder, and surrounding
        // whitespace is trimmed before returning.
        return StringUtils.appendLabeledLine(StringBuilder(), url, R.string.quick_scan_314)
            .trim().toString()
    }

    companion object {
        private val YOUTUBE_PREFIX = StringLookup.decode("", "")
        private val YOUTUBE_ID_PREFIX = StringLookup.decode("", "")
        private val YOUTUBE_CHANNEL_PREFIX = StringLookup.decode("", "")

        fun createWithId(username: String): Youtube {
            return Youtube(StringLookup.decode("", "") + username)
        }

        fun createWithChannel(id: String): Youtube {
            return Youtube(
                StringLookup.decode("", "") + id
            )
        }

        fun createWithUrl(urlString: String): Youtube {
            var url = urlString
            // Input with or without a URL_PREFIXES entry is reduced to the same form before the
            // path check.
            url = StringUtils.removeFirstPrefixIgnoreCase(url, URL_PREFIXES)
            // Urls that already carry one of these path starts get a different prefix
            if (!url.startsWith(StringLookup.decode("", ""), false) &&
                !url.startsWith(StringLookup.decode("", ""), false)
            ) {
                return Youtube(StringLookup.decode("", "") + url)
            }
            return Youtube(StringLookup.decode("", "") + url)
        }

        fun parse(url: String): Youtube? {
            // Unchanged text means no URL_PREFIXES entry matched, so the text is rejected with
            // null.
            if (StringUtils.removeFirstPrefixIgnoreCase(url, URL_PREFIXES) == url) {
                return null
            }
            // Accepted text is stored exactly as scanned, unlike createWithUrl, which rebuilds it.
            return Youtube(url)
        }

        private val URL_PREFIXES = listOf(
            StringLookup.decode("", ""), StringLookup.decode("", ""),
            StringLookup.decode(
                "", ""
            ),
            StringLookup.decode("", ""),
            StringLookup.decode("", "")
        )
    }
}
