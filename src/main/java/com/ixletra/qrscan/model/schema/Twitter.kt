/*
 * Builds Twitter account barcodes whose text is a single url. Instances come only from the
 * companion, which either prefixes a username with TWITTER_ID_PREFIX or keeps parsed text
 * unchanged.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup.decode
import util.appendLabeledLine
import util.removeFirstPrefixIgnoreCase
import util.startsWithAnyIgnoreCase
import util.startsWithIgnoreCase

class Twitter private constructor(val url: String) : BaseSocialAccount() {

    override val schema = BarcodeSchema.TWITTER

    override fun toBarcodeText() = url

    override fun toFormattedText() = buildString {
        appendLabeledLine(url, R.string.quick_scan_314)
    }.trim()

    companion object {

        private val TWITTER_ID_PREFIX = decode("", "")

        private val TWITTER_PREFIX = listOf(
            decode("", ""),
            decode("", ""),
            decode("", "")
        )

        fun createWithUserName(userName: String): Twitter {
            return Twitter("$TWITTER_ID_PREFIX$userName")
        }

        // A url starting with one of TWITTER_PREFIX loses the first matching prefix and the rest
        // becomes the username. A blank remainder, or a url with no known prefix, is used whole,
        // so the result always starts with TWITTER_ID_PREFIX.
        fun createWithUrl(url: String): Twitter {
            return if (url.startsWithAnyIgnoreCase(TWITTER_PREFIX)) {
                val name = url.removeFirstPrefixIgnoreCase(TWITTER_PREFIX)
                if (name.isBlank()) {
                    createWithUserName(url)
                } else {
                    createWithUserName(name)
                }
            } else {
                createWithUserName(url)
            }
        }

        fun parse(rawText: String): Twitter? {
            // Unlike the create functions, parse stores the raw text exactly as given.
            return if (rawText.startsWithIgnoreCase(decode("", ""))) {
                Twitter(url = rawText)
            } else {
                null
            }
        }
    }
}
