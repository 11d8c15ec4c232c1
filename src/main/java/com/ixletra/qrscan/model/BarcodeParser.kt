/*
 * parseSchema picks a schema for a decoded text. The two-dimensional formats try fixed prefixes
 * first and then a chain of parsers; every other format is taken as a product code whatever its
 * text. parse turns the result into a new history row stamped with the current time and with no
 * name.
 */
package com.ixletra.qrscan.model

import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.ixletra.qrscan.model.schema.Email
import com.ixletra.qrscan.model.schema.Facebook
import com.ixletra.qrscan.model.schema.Geo
import com.ixletra.qrscan.model.schema.GoogleMaps
import com.ixletra.qrscan.model.schema.Instagram
import com.ixletra.qrscan.model.schema.Other
import com.ixletra.qrscan.model.schema.Paypal
import com.ixletra.qrscan.model.schema.Phone
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.model.schema.Sms
import com.ixletra.qrscan.model.schema.Spotify
import com.ixletra.qrscan.model.schema.Twitter
import com.ixletra.qrscan.model.schema.Url
import com.ixletra.qrscan.model.schema.Whatsapp
import com.ixletra.qrscan.model.schema.Youtube
import com.ixletra.qrscan.model.schema.Barcode as ProductCode

/** Works out the schema of a decoded text and makes the history row for it. */
object BarcodeParser {

    /** A text whose fields [ParsedBarcode] reads (vCard, MECARD, Wi-Fi, event): shown as it is. */
    private class Text(override val schema: BarcodeSchema, val text: String) : Schema {
        override fun toBarcodeText() = text
        override fun toFormattedText() = text
    }

    /**
     * The prefixes are matched case-insensitively at the start, so wifi: gives WIFI; both
     * BEGIN:VEVENT and BEGIN:VCALENDAR give VEVENT.
     */
    private val TEXT_STARTS = listOf(
        "BEGIN:VCARD" to BarcodeSchema.VCARD, "MECARD:" to BarcodeSchema.MECARD, "WIFI:" to BarcodeSchema.WIFI,
        "BEGIN:VEVENT" to BarcodeSchema.VEVENT, "BEGIN:VCALENDAR" to BarcodeSchema.VEVENT,
    )

    fun parseSchema(format: BarcodeFormat, text: String): Schema = when (format) {
        BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
        BarcodeFormat.MAXICODE -> TEXT_STARTS.firstOrNull { text.startsWith(it.first, true) }?.let { Text(it.second, text) }
            ?: Email.parse(text) ?: Geo.parse(text) ?: Youtube.parse(text) ?: GoogleMaps.parse(text)
            ?: Facebook.parse(text) ?: Instagram.parse(text) ?: Twitter.parse(text) ?: Paypal.parse(text)
            ?: Whatsapp.parse(text) ?: Spotify.parse(text) ?: Sms.parse(text) ?: Phone.parse(text)
            ?: Url.parse(text) ?: Other(text)
        else -> ProductCode(text)
    }

    fun parse(text: String, format: BarcodeFormat, isScan: Boolean = true): Barcode {
        val schema = parseSchema(format, text)
        return Barcode(
            text = text, formattedText = schema.toFormattedText(), format = format, schema = schema.schema,
            date = System.currentTimeMillis(), isScan = isScan,
        )
    }
}
