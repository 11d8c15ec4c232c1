/*
 * Models a phone-number barcode: parse accepts text starting with a looked-up prefix (case
 * ignored) and keeps the rest as phone, and toBarcodeText puts PREFIX back in front.
 */
package com.ixletra.qrscan.model.schema

import strings.StringLookup.decode
import util.removePrefixIgnoreCase
import util.startsWithIgnoreCase

class Phone(val phone: String) : Schema {

    override val schema = BarcodeSchema.PHONE

    override fun toBarcodeText() = "$PREFIX$phone"

    override fun toFormattedText() = phone

    companion object {

        private val PREFIX = decode("", "")

        fun parse(rawText: String): Phone? {
            if (!rawText.startsWithIgnoreCase(decode("", ""))) {
                return null
            }
            val text = rawText.removePrefixIgnoreCase(decode("", ""))
            return Phone(text)
        }
    }

}
