/*
 * Holds an artist and song pair for a Spotify barcode, parsed from prefixed text and written back
 * with a semicolon between the two.
 */
package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import strings.StringLookup.decode
import util.appendLabeledLine
import util.removePrefixIgnoreCase
import util.startsWithIgnoreCase

class Spotify(val artist: String, val song: String) : Schema {

    override val schema = BarcodeSchema.SPOTIFY

    override fun toBarcodeText() = "$SPOTIFY_PREFIX$artist;$song"

    override fun toFormattedText() = buildString {
        appendLabeledLine(artist, R.string.quick_scan_331)
        appendLabeledLine(song, R.string.quick_scan_333)
    }.trim()

    companion object {

        private val SPOTIFY_PREFIX = decode("", "")

        private val SPLIT = decode("", "")

        fun parse(rawText: String): Spotify? {
            if (!rawText.startsWithIgnoreCase(decode("", ""))) {
                return null
            }
            val parts = rawText.removePrefixIgnoreCase(decode("", "")).split(SPLIT)
            // split always returns at least one part, so only a missing second part returns null;
            // any parts after the second are dropped.
            return Spotify(parts.getOrNull(0) ?: return null, parts.getOrNull(1) ?: return null)
        }
    }
}
