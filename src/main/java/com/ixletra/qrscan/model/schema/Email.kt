package com.ixletra.qrscan.model.schema

import android.net.MailTo
import com.ixletra.qrscan.model.meCardFields
import com.sigmaplay.qrreader.barcodescanner.R
import util.appendLabeledLine

/** An email to write, as a MATMSG text; mailto: links are read as well. */
class Email(val email: String?, val subject: String?, val body: String?) : Schema {
    override val schema = BarcodeSchema.EMAIL

    override fun toBarcodeText() = listOf("TO" to email, "SUB" to subject, "BODY" to body)
        .filter { it.second != null }
        .joinToString(";", MATMSG, ";;") { it.first + ":" + it.second!!.replace("\\", "\\\\").replace(";", "\\;") }

    override fun toFormattedText() = buildString {
        appendLabeledLine(email, R.string.quick_scan_300)
        appendLabeledLine(subject, R.string.quick_scan_312)
        appendLabeledLine(body, R.string.quick_scan_314)
    }.trim()

    companion object {
        private const val MATMSG = "MATMSG:"

        fun parse(text: String): Email? = when {
            MailTo.isMailTo(text) -> MailTo.parse(text).let { Email(it.to, it.subject, it.body) }
            text.startsWith(MATMSG, true) -> meCardFields(text.substring(MATMSG.length)).toMap()
                .let { Email(it["TO"], it["SUB"], it["BODY"]) }
            else -> null
        }
    }
}
