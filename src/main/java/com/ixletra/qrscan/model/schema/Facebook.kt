/*
 * Wraps a social-account link as a barcode schema that keeps one url string. parse accepts text
 * starting with a resolved prefix, and createWithUrl strips a known prefix before rebuilding
 * through createWithId. That url is both the raw barcode text and the single labeled line of
 * formatted text.
 */
package com.ixletra.qrscan.model.schema

import collections.ListUtils
import strings.StringLookup
import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine
import util.removeFirstPrefixIgnoreCase
import util.startsWithAnyIgnoreCase
import util.startsWithIgnoreCase

class Facebook private constructor(
    val url: String,
) : BaseSocialAccount() {

	public override val schema: BarcodeSchema = BarcodeSchema.FACEBOOK

	public override fun toBarcodeText(): String = url

	public override fun toFormattedText(): String = buildString {
		appendLabeledLine(url, R.string.quick_scan_314)
	}.trim()

	companion object {
		private val FB_PREFIX: List<String> = ListUtils
			.listOf(StringLookup.resolve("", ""), StringLookup.resolve("", ""), StringLookup.resolve("", ""))

		fun parse(text: String): Facebook? {
			// The match ignores case, and the text is stored unchanged without normalization.
			return if (text.startsWithIgnoreCase(StringLookup.resolve("", ""))) {
				Facebook(text)
			} else {
				null
			}
		}

		private val FB_ID_PREFIX = StringLookup.resolve("", "")

		fun createWithId(id: String): Facebook
		= Facebook(FB_ID_PREFIX + id)

		// Falls back to the whole url when nothing is left after removing the prefix.
		fun createWithUrl(url: String): Facebook = if (
			url.startsWithAnyIgnoreCase(FB_PREFIX)
		) {
			// Only the first matching prefix is removed, and the remainder is re-prefixed with
			// FB_ID_PREFIX.
			url
				.removeFirstPrefixIgnoreCase(FB_PREFIX)
				.let { strippedUrl ->
					if (strippedUrl.isBlank()) {
						createWithId(url)
					} else {
						createWithId(strippedUrl)
					}
				}
		} else {
			// Input without any known prefix is treated as a bare id.
			createWithId(url)
		}
	}
}
