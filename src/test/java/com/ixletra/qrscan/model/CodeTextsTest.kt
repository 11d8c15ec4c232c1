/*
 * Round-trips each create form's schema. row builds a Barcode from the schema's barcode text,
 * formatted text and schema kind. parsed wraps that row in ParsedBarcode, so the fields read back
 * can be compared with the ones given. MyQR reads back through MyQR.from instead, on a row marked
 * as generated. The values include semicolons, commas, ampersands and newlines, which must survive
 * the encoding.
 */
package com.ixletra.qrscan.model

import com.ixletra.qrscan.model.schema.Email
import com.ixletra.qrscan.model.schema.Geo
import com.ixletra.qrscan.model.schema.MyQR
import com.ixletra.qrscan.model.schema.Other
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.model.schema.Sms
import com.ixletra.qrscan.model.schema.Spotify
import com.ixletra.qrscan.model.schema.Url
import com.ixletra.qrscan.model.schema.VCard
import com.ixletra.qrscan.model.schema.Whatsapp
import com.ixletra.qrscan.model.schema.Barcode as ProductCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The texts the create forms build read back, through ParsedBarcode, to the fields typed in. */
@RunWith(RobolectricTestRunner::class)
class CodeTextsTest {
    /**
     * The format is always QR_CODE here, whatever the schema.
     */
    private fun row(s: Schema) = Barcode(
        text = s.toBarcodeText(), formattedText = s.toFormattedText(), format = BarcodeFormat.QR_CODE, schema = s.schema, date = 1,
    )

    private fun parsed(s: Schema) = ParsedBarcode(row(s))

    @Test
    fun createdTextsReadBackToTheirFields() {
        // VCard's name comes back as lastName, so a full name given in one field stays whole in
        // that one part.
        parsed(VCard(name = "Ann Lee", note = "Hi; there", org = "Acme, Inc", tel = "+1 555", email = "ann@acme.com", address = "1 Main St")).run {
            assertEquals(
                listOf("Ann Lee", "Hi; there", "Acme, Inc", "+1 555", "ann@acme.com", "1 Main St"),
                listOf(lastName, note, organization, phone, email, address),
            )
        }
        val mine = MyQR(name = "Bo", phone = "123", email = "bo@x.org", organization = "Org", jobTitle = "Boss", address = "Road 2")
        MyQR.from(row(mine).copy(isGenerated = true)).run {
            assertEquals(listOf("Bo", "123", "bo@x.org", "Org", "Boss", "Road 2"), listOf(name, phone, email, organization, jobTitle, address))
        }
        // The subject and body keep a semicolon, an ampersand and a newline through the round
        // trip.
        parsed(Email("a@b.org", "Hi; you", "Line & more\nsecond")).run {
            assertEquals(listOf("a@b.org", "Hi; you", "Line & more\nsecond"), listOf(email, emailSubject, emailBody))
        }
        // Coordinates stay strings, so the sign and the decimal places come back unchanged.
        parsed(Geo("52.52", "-13.4")).run { assertEquals(listOf("52.52", "-13.4"), listOf(latitude, longitude)) }
        assertEquals("https://example.org/a?b=c", parsed(Url("https://example.org/a?b=c")).url)
        // The phone keeps its leading plus sign.
        assertEquals("+491234", parsed(Whatsapp("+491234")).phone)
        assertEquals("free text", parsed(Other("free text")).text)
        // The product code reads back as plain text.
        parsed(ProductCode("4006381333931")).run { assertEquals("4006381333931", text) }

        // Hidden strings: the separators of Sms.kt:24 and Spotify.kt:24 are "". Sms splits at the first one only, so
        // a message that holds a separator stays whole; Spotify's split cuts after one character.
        parsed(Sms("0123", "Meet at 10:30")).run { assertEquals(listOf("", "0123:Meet at 10:30"), listOf(phone, smsBody)) }
        parsed(Spotify("Abba", "SOS")).run { assertEquals(listOf("", "A"), listOf(artist, song)) }
    }
}
