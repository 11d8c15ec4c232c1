package com.ixletra.qrscan.model.schema

import com.ixletra.qrscan.model.ParsedBarcode

/**
 * The user's own card ("My QR"). The fields follow the create form's inputs: name, phone, email,
 * organisation, job title (kept as the card's note) and address; the text is a vCard.
 */
class MyQR(
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val organization: String? = null,
    val jobTitle: String? = null,
    val address: String? = null,
) : Schema {
    private val card get() = VCard(name = name, note = jobTitle, org = organization, tel = phone, email = email, address = address)

    override val schema = BarcodeSchema.MYQR
    override fun toBarcodeText() = card.toBarcodeText()
    override fun toFormattedText() = card.toFormattedText()

    companion object {
        /** Reads a saved "My QR" row back into its fields. */
        fun from(barcode: com.ixletra.qrscan.model.Barcode) = ParsedBarcode(barcode).run {
            MyQR(name = lastName, phone = phone, email = email, organization = organization, jobTitle = note, address = address)
        }
    }
}
