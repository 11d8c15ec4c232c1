/*
 * Declares what each content type exposes: its schema tag, the text to encode and a readable form.
 * It also maps a BarcodeSchema to the SchemaType used for item creation.
 */
package com.ixletra.qrscan.model.schema

import app.ads.bridge.SchemaType

interface Schema {
    val schema: BarcodeSchema

    fun toBarcodeText(): String

    fun toFormattedText(): String
}

/** The plain-call form that the result screens use. */
@JvmName("createItemTypeOf")
fun getCreateItemType(schema: BarcodeSchema): SchemaType? = schema.getCreateItemType()

/**
 * Any schema without a branch here, PHONE for example, falls to else and yields null, so callers
 * must handle null. A newly added BarcodeSchema value also returns null until it is listed.
 */
fun BarcodeSchema.getCreateItemType(): SchemaType? {
    return when (this) {
        BarcodeSchema.URL -> SchemaType.URL
        BarcodeSchema.WHATSAPP -> SchemaType.WHATSAPP
        BarcodeSchema.FACEBOOK -> SchemaType.FACEBOOK
        BarcodeSchema.INSTAGRAM -> SchemaType.INSTAGRAM
        BarcodeSchema.TWITTER -> SchemaType.TWITTER
        BarcodeSchema.EMAIL -> SchemaType.EMAIL
        BarcodeSchema.SMS -> SchemaType.SMS
        BarcodeSchema.SPOTIFY -> SchemaType.SPOTIFY
        BarcodeSchema.GEO -> SchemaType.GEO
        BarcodeSchema.YOUTUBE -> SchemaType.YOUTUBE
        BarcodeSchema.VCARD -> SchemaType.VCARD
        BarcodeSchema.WIFI -> SchemaType.WIFI
        BarcodeSchema.OTHER -> SchemaType.OTHER
        BarcodeSchema.VEVENT -> SchemaType.VEVENT
        BarcodeSchema.BARCODE -> SchemaType.BARCODE
        BarcodeSchema.PAYPAL -> SchemaType.PAYPAL
        BarcodeSchema.MYQR -> SchemaType.MYQR
        else -> null
    }
}
