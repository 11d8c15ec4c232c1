/*
 * Feeds raw code texts to ParsedBarcode under a given schema and checks the fields it reads. It
 * also checks which schema BarcodeParser.parse gives a decoded text. parsed builds a QR_CODE row
 * whose text and formatted text are the same string. The cases cover vCard name parts, typed and
 * grouped phones and escapes, MECARD and WIFI escapes, mailto query decoding, geo with extra
 * parameters, and VEVENT dates.
 */
package com.ixletra.qrscan.model

import com.ixletra.qrscan.model.schema.BarcodeSchema
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reading rules of each text kind, and how a decoded text is given its schema. */
@RunWith(RobolectricTestRunner::class)
class SchemaParsingTest {
    private fun parsed(text: String, schema: BarcodeSchema) =
        ParsedBarcode(Barcode(text = text, formattedText = text, format = BarcodeFormat.QR_CODE, schema = schema, date = 0))

    @Test
    fun vCardKeepsNamePartsTypesAndOrder() = parsed(
        "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John;;;\r\nTITLE:Chief\r\nADR;TYPE=WORK:;;1 Main St;Springfield;;;\r\n" +
            "TEL;TYPE=CELL:111\r\nitem1.TEL;HOME:222\r\nTEL:333\r\nEMAIL;TYPE=WORK:a@b.c\r\nNOTE:x\\ny\r\nEND:VCARD",
        BarcodeSchema.VCARD,
    ).run {
        // N splits at semicolons into last and then first name, ADR's empty parts are dropped and
        // the rest joined with spaces, and the escaped n in NOTE becomes a real newline.
        assertEquals(listOf("Doe", "John", "Chief", "1 Main St Springfield", "x\ny"), listOf(lastName, firstName, jobTitle, address, note))
        // Phones fill the three slots in text order, a type comes from TYPE= or from a bare
        // parameter such as HOME, the item1. group prefix is skipped, and an untyped line gives a
        // null type.
        assertEquals(listOf("111", "CELL", "222", "HOME", "333", null), listOf(phone, phoneType, secondaryPhone, secondaryPhoneType, tertiaryPhone, tertiaryPhoneType))
        // There is only one EMAIL line, so the second slot stays null.
        assertEquals(listOf("a@b.c", "WORK", null), listOf(email, emailType, secondaryEmail))
    }

    @Test
    fun meCardWifiAndMail() {
        // MECARD's N splits at a comma into last and first name, repeated TEL lines fill phone and
        // then secondaryPhone, and a backslash-escaped semicolon stays in the address.
        parsed("MECARD:N:Doe,John;TEL:1;TEL:2;EMAIL:a@b.c;ADR:Main\\; 1;;", BarcodeSchema.MECARD).run {
            assertEquals(listOf("Doe", "John", "1", "2", "a@b.c", "Main; 1"), listOf(lastName, firstName, phone, secondaryPhone, email, address))
        }
        // An escaped semicolon stays in the network name, a colon in the password needs no escape,
        // and H:true becomes a boolean.
        parsed("WIFI:T:WPA;S:my\\;net;P:pa:ss;H:true;;", BarcodeSchema.WIFI).run {
            assertEquals(listOf("WPA", "my;net", "pa:ss", true), listOf(networkAuthType, networkName, networkPassword, isHidden))
        }
        // Missing P and H read as null, not as empty or false.
        parsed("WIFI:S:open;;", BarcodeSchema.WIFI).run { assertEquals(listOf("open", null, null), listOf(networkName, networkPassword, isHidden)) }
        // %20 in the query is decoded to a space.
        parsed("mailto:a@b.c?subject=Hi%20you&body=Text", BarcodeSchema.EMAIL).run {
            assertEquals(listOf("a@b.c", "Hi you", "Text"), listOf(email, emailSubject, emailBody))
        }
        // Parameters after the question mark are ignored.
        parsed("geo:1.5,2.5?z=10", BarcodeSchema.GEO).run { assertEquals(listOf("1.5", "2.5"), listOf(latitude, longitude)) }
    }

    @Test
    fun eventDatesInUtcLocalAndAllDay() = parsed(
        "BEGIN:VEVENT\nUID:42\nORGANIZER;CN=Ann:mailto:ann@x.org\nSUMMARY:Party\nLOCATION:Hall\n" +
            "DTSTART:20240102T030405Z\nDTEND;VALUE=DATE:20240103\nEND:VEVENT",
        BarcodeSchema.VEVENT,
    ).run {
        assertEquals(listOf("42", "mailto:ann@x.org", "Party", "Hall"), listOf(eventUid, eventOrganizer, eventSummary, eventLocation))
        // The Z suffix marks UTC, so the start is compared with fixed epoch milliseconds whatever
        // the JVM's time zone.
        assertEquals(1704164645000L, eventStartDate)
        // A VALUE=DATE end is read as local midnight, so the expected value is computed with the
        // same default-zone formatter.
        assertEquals(java.text.SimpleDateFormat("yyyyMMdd").parse("20240103")!!.time, eventEndDate)
    }

    @Test
    fun decodedTextsGetTheirSchema() {
        // format defaults to QR_CODE, and only the EAN_13 case passes another format.
        fun schemaOf(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE) = BarcodeParser.parse(text, format).schema
        // With EAN_13, the digits are classed as BARCODE.
        assertEquals(BarcodeSchema.BARCODE, schemaOf("4006381333931", BarcodeFormat.EAN_13))
        assertEquals(BarcodeSchema.VCARD, schemaOf("BEGIN:VCARD\nN:A\nEND:VCARD"))
        // The prefix match ignores case, so lowercase wifi: still gives WIFI.
        assertEquals(BarcodeSchema.WIFI, schemaOf("wifi:S:x;;"))
        // A VEVENT wrapped in VCALENDAR is recognized.
        assertEquals(BarcodeSchema.VEVENT, schemaOf("BEGIN:VCALENDAR\nBEGIN:VEVENT\nEND:VEVENT"))
        // MATMSG is classed as EMAIL, as mailto is.
        assertEquals(BarcodeSchema.EMAIL, schemaOf("MATMSG:TO:a@b.c;;"))
        assertEquals(BarcodeSchema.GEO, schemaOf("geo:1,2"))
        // Hidden strings: GoogleMaps.kt:12 has only "" prefixes, so every other text is taken for a map link.
        assertEquals(BarcodeSchema.GOOGLE_MAPS, schemaOf("https://example.org"))
        assertEquals(BarcodeSchema.GOOGLE_MAPS, schemaOf("hello"))
    }
}
