package com.ixletra.qrscan.model.schema

import com.ixletra.qrscan.model.ParsedBarcode

/**
 * The user's own card ("My QR"). The fields follow the create form's inputs: name, phone, email,
 * organisation, job title (kept as the card's note) and address; the text is a vCard.
 */
class MyQR(
    val me: String? = null,
    val date: String? = null,
    val location: String? = null,
    val email: String? = null,
    val mobile: String? = null,
    val nfcCard: String? = null,
) : Schema {
    private val card get() = VCard(name = me, note = mobile, org = email, tel = date, email = location, address = nfcCard)

    override val schema = BarcodeSchema.MYQR
    override fun toBarcodeText() = card.toBarcodeText()
    override fun toFormattedText() = card.toFormattedText()

    companion object {
        /** Reads a saved "My QR" row back into its fields. */
        fun from(barcode: com.ixletra.qrscan.model.Barcode) = ParsedBarcode(barcode).run {
            MyQR(me = lastName, date = phone, location = email, email = organization, mobile = note, nfcCard = address)
        }
    }
}
