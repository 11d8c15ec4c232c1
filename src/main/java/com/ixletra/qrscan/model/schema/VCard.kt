package com.ixletra.qrscan.model.schema

import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

/** A contact card in vCard 3.0 form. */
class VCard(
    val name: String? = null,
    val note: String? = null,
    val org: String? = null,
    val tel: String? = null,
    val email: String? = null,
    val address: String? = null,
) : Schema {
    override val schema = BarcodeSchema.VCARD

    override fun toBarcodeText() = listOf("N" to name, "ORG" to org, "TEL" to tel, "EMAIL" to email, "ADR" to address, "NOTE" to note)
        .filter { !it.second.isNullOrBlank() }
        .joinToString("\n", "BEGIN:VCARD\nVERSION:3.0\n", "\nEND:VCARD") { "${it.first}:${escape(it.second!!)}" }

    override fun toFormattedText() = buildString {
        appendLabeledLine(name, R.string.quick_scan_296)
        appendLabeledLine(tel, R.string.quick_scan_298)
        appendLabeledLine(email, R.string.quick_scan_300)
        appendLabeledLine(org, R.string.quick_scan_302)
        appendLabeledLine(address, R.string.quick_scan_306)
        appendLabeledLine(note, R.string.quick_scan_461)
    }.trim()

    companion object {
        fun escape(value: String) = value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n")
    }
}
