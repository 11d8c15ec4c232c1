package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

/** A place, as a geo: URI (`geo:latitude,longitude`). */
class Geo(val latitude: String?, val longitude: String?) : Schema {
    override val schema = BarcodeSchema.GEO
    override fun toBarcodeText() = "$PREFIX${latitude.orEmpty()},${longitude.orEmpty()}"
    override fun toFormattedText() = buildString {
        appendLabeledLine(latitude, R.string.quick_scan_335)
        appendLabeledLine(longitude, R.string.quick_scan_336)
    }.trim()

    companion object {
        private const val PREFIX = "geo:"

        fun parse(text: String): Geo? {
            if (!text.startsWith(PREFIX, true)) return null
            val parts = text.substring(PREFIX.length).substringBefore('?').split(',')
            return Geo(parts[0].trim(), parts.getOrNull(1)?.trim())
        }
    }
}
