/*
 * Parses a stored code's text again, choosing the parser by the schema kept in the row instead of
 * detecting it anew, and fills the matching fields. Every field not found stays null. vCard, MYQR
 * and event texts go through the line parser, MECARD and Wi-Fi through meCardFields, and the other
 * kinds through their schema objects. Phones and e-mails are collected in text order, and the
 * getters expose only the first three of each.
 */
package com.ixletra.qrscan.model

import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.ixletra.qrscan.model.schema.Email
import com.ixletra.qrscan.model.schema.Geo
import com.ixletra.qrscan.model.schema.Phone
import com.ixletra.qrscan.model.schema.Sms
import com.ixletra.qrscan.model.schema.Spotify
import com.ixletra.qrscan.model.schema.Whatsapp
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A saved code with its text taken apart into the fields of its schema. */
class ParsedBarcode(barcode: Barcode) {
    val schema = barcode.schema
    val text = barcode.text
    val name = barcode.name
    val formattedText = barcode.formattedText

    var firstName: String? = null
    var lastName: String? = null
    var organization: String? = null
    var jobTitle: String? = null
    var address: String? = null
    var note: String? = null
    var smsBody: String? = null
    var emailSubject: String? = null
    var emailBody: String? = null
    var url: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var artist: String? = null
    var song: String? = null
    var networkName: String? = null
    var networkPassword: String? = null
    var networkAuthType: String? = null
    var isHidden: Boolean? = null
    var eventUid: String? = null
    var eventOrganizer: String? = null
    var eventSummary: String? = null
    var eventDescription: String? = null
    var eventLocation: String? = null
    var eventStartDate: Long? = null
    var eventEndDate: Long? = null

    /** Numbers and addresses with their type (HOME, WORK …) in the order the text gives them. */
    private val phones = ArrayList<Pair<String?, String?>>()
    /**
     * Same layout as phones: value and type, with a null type for every source except vCard lines.
     */
    private val emails = ArrayList<Pair<String?, String?>>()

    val phone get() = phones.getOrNull(0)?.first
    val phoneType get() = phones.getOrNull(0)?.second
    val secondaryPhone get() = phones.getOrNull(1)?.first
    val secondaryPhoneType get() = phones.getOrNull(1)?.second
    val tertiaryPhone get() = phones.getOrNull(2)?.first
    val tertiaryPhoneType get() = phones.getOrNull(2)?.second
    val email get() = emails.getOrNull(0)?.first
    val emailType get() = emails.getOrNull(0)?.second
    val secondaryEmail get() = emails.getOrNull(1)?.first
    val secondaryEmailType get() = emails.getOrNull(1)?.second
    val tertiaryEmail get() = emails.getOrNull(2)?.first
    val tertiaryEmailType get() = emails.getOrNull(2)?.second

    init {
        when (schema) {
            // If the schema's parser rejects the text, the let does not run and the fields stay
            // null.
            BarcodeSchema.EMAIL -> Email.parse(text)?.let {
                emails += it.email to null
                emailSubject = it.subject
                emailBody = it.body
            }
            BarcodeSchema.GEO -> Geo.parse(text)?.let {
                latitude = it.latitude
                longitude = it.longitude
            }
            BarcodeSchema.SMS, BarcodeSchema.MMS -> Sms.parse(text)?.let {
                phones += it.phone to null
                smsBody = it.message
            }
            BarcodeSchema.PHONE -> Phone.parse(text)?.let { phones += it.phone to null }
            BarcodeSchema.WHATSAPP -> Whatsapp.parse(text)?.let { phones += it.phone to null }
            BarcodeSchema.SPOTIFY -> Spotify.parse(text)?.let {
                artist = it.artist
                song = it.song
            }
            BarcodeSchema.VCARD, BarcodeSchema.MYQR, BarcodeSchema.VEVENT -> parseContentLines()
            BarcodeSchema.MECARD -> parseMeCard()
            BarcodeSchema.WIFI -> parseWifi()
            BarcodeSchema.URL, BarcodeSchema.YOUTUBE, BarcodeSchema.FACEBOOK, BarcodeSchema.INSTAGRAM,
            BarcodeSchema.TWITTER, BarcodeSchema.PAYPAL, BarcodeSchema.GOOGLE_MAPS -> url = text
            else -> {}
        }
    }

    /** vCard and iCalendar lines: `KEY;PARAM=…:value`, the first parameter's value taken as the type. */
    private fun parseContentLines() {
        // Each line is read on its own and a line without a colon is skipped; a repeated
        // single-value key such as ORG keeps its last value, while TEL and EMAIL add up.
        for (line in text.lines()) {
            if (':' !in line) continue
            // Parameters and value are split at the first colon only, so a value may contain
            // colons.
            val params = line.substringBefore(':').split(';')
            val parts = components(line.substringAfter(':'))
            // Blank components are dropped and the rest joined with spaces: ADR;TYPE=HOME:;;A;B;;;
            // gives address A B with type HOME.
            val value = parts.filter { it.isNotBlank() }.joinToString(" ")
            // Only the second segment is read, after its first = or whole if it has none, so
            // TEL;CELL:1 and TEL;TYPE=CELL:1 both give CELL.
            val type = params.getOrNull(1)?.substringAfter('=')
            // A group name before a dot is dropped, so item1.TEL counts as TEL; Locale.ROOT makes
            // the upper-casing the same in every locale.
            when (params[0].substringAfter('.').uppercase(Locale.ROOT)) {
                "N" -> {
                    // N is family;given, so N:B;A gives last name B and first name A; components
                    // always returns at least one part, so parts[0] exists.
                    lastName = parts[0].ifEmpty { null }
                    firstName = parts.getOrNull(1)?.ifEmpty { null }
                }
                "ORG" -> organization = value
                "TITLE" -> jobTitle = value
                "ADR" -> address = value
                "NOTE" -> note = value
                "TEL" -> phones += value to type
                "EMAIL" -> emails += value to type
                "UID" -> eventUid = value
                "ORGANIZER" -> eventOrganizer = value
                "SUMMARY" -> eventSummary = value
                "DESCRIPTION" -> eventDescription = value
                "LOCATION" -> eventLocation = value
                "DTSTART" -> eventStartDate = date(value)
                "DTEND" -> eventEndDate = date(value)
            }
        }
    }

    private fun parseMeCard() {
        // The body starts after MECARD:, and meCardFields has already upper-cased the keys.
        for ((key, value) in meCardFields(text.substringAfter(':'))) when (key) {
            "N" -> {
                // N:B,A gives last name B and first name A; without a comma the whole value
                // becomes the last name and the first name is null.
                lastName = value.substringBefore(',')
                firstName = value.substringAfter(',', "").ifEmpty { null }
            }
            "ORG" -> organization = value
            "TITLE" -> jobTitle = value
            "ADR" -> address = value
            "NOTE" -> note = value
            "TEL" -> phones += value to null
            "EMAIL" -> emails += value to null
        }
    }

    private fun parseWifi() {
        // toMap keeps the last value of a repeated key.
        val fields = meCardFields(text.substringAfter(':')).toMap()
        networkAuthType = fields["T"]
        networkName = fields["S"]
        networkPassword = fields["P"]
        // Only a case-insensitive true gives true, any other H value gives false, and a missing H
        // gives null; ContactCreateFragment writes H:true or H:false.
        isHidden = fields["H"]?.toBoolean()
    }

    /** The `;`-separated parts of a vCard value, with `\` escapes undone. */
    private fun components(value: String): List<String> {
        val parts = mutableListOf(StringBuilder())
        var i = 0
        while (i < value.length) {
            val c = value[i++]
            when {
                // \n and \N become a newline and any other escaped character is kept as it is, so
                // \; stays inside the part; a backslash at the very end is kept.
                c == '\\' && i < value.length -> value[i++].let { parts.last().append(if (it == 'n' || it == 'N') '\n' else it) }
                c == ';' -> parts += StringBuilder()
                else -> parts.last().append(c)
            }
        }
        return parts.map { it.toString() }
    }

    /** iCalendar date (`yyyyMMdd`) or date-time (`yyyyMMdd'T'HHmmss`, `Z` for UTC) in epoch millis. */
    private fun date(value: String): Long? {
        val local = value.removeSuffix("Z")
        // Eight characters are read as a date at midnight; anything else must be a date-time with
        // T. A trailing Z switches to UTC, and without it the device's default zone applies.
        val format = SimpleDateFormat(if (local.length == 8) "yyyyMMdd" else "yyyyMMdd'T'HHmmss", Locale.US)
        if (local != value) format.timeZone = TimeZone.getTimeZone("UTC")
        // A value that does not match gives null instead of throwing.
        return runCatching { format.parse(local)?.time }.getOrNull()
    }
}

/** Fields of a MECARD-style body (MECARD, MATMSG, WIFI): `KEY:value;` pairs, `\` escaping the next character. */
fun meCardFields(body: String): List<Pair<String, String>> {
    val fields = ArrayList<Pair<String, String>>()
    val part = StringBuilder()
    fun add() {
        val colon = part.indexOf(":")
        // A part whose colon is missing or comes first is dropped; the value runs to the end, so
        // S:a:b gives key S with value a:b.
        if (colon > 0) fields += part.substring(0, colon).uppercase(Locale.ROOT) to part.substring(colon + 1)
        part.clear()
    }
    var i = 0
    while (i < body.length) {
        val c = body[i++]
        when {
            // The escaped character is stored without its backslash, so P:a\;b;H:false gives P
            // with value a;b, which undoes ContactCreateFragment's escaping.
            c == '\\' && i < body.length -> part.append(body[i++])
            c == ';' -> add()
            else -> part.append(c)
        }
    }
    // Flushes the last part, which need not end in a semicolon; empty parts from ;; hold no colon
    // and are dropped by add.
    add()
    return fields
}
