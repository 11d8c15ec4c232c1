/*
 * Lists the code kinds the create screens offer, each with its drawable, title and description
 * resources. Extra property names and companion aliases let callers reach the same constants under
 * other names.
 */
package app.ads.bridge

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sigmaplay.qrreader.barcodescanner.R
import java.util.Locale

/**
 * The kinds of code the user can create, with their icon, title and description. The screens name some
 * kinds by a second name (a contact is the vCard kind, a business card is My QR …): those are the companion's
 * values, and [NONE] is "no kind".
 */
enum class SchemaType(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int, @StringRes val description: Int) {
    URL(R.drawable.type_icon_url, R.string.type_title_url, R.string.type_desc_url),
    WHATSAPP(R.drawable.type_icon_whatsapp, R.string.type_title_whatsapp, R.string.type_desc_whatsapp),
    FACEBOOK(R.drawable.type_icon_facebook, R.string.type_title_facebook, R.string.type_desc_facebook),
    INSTAGRAM(R.drawable.type_icon_instagram, R.string.type_title_instagram, R.string.type_desc_instagram),
    TWITTER(R.drawable.type_icon_twitter, R.string.type_title_twitter, R.string.type_desc_twitter),
    EMAIL(R.drawable.type_icon_email, R.string.type_title_email, R.string.type_desc_email),
    SMS(R.drawable.type_icon_sms, R.string.type_title_sms, R.string.type_desc_sms),
    SPOTIFY(R.drawable.type_icon_spotify, R.string.type_title_spotify, R.string.type_desc_spotify),
    GEO(R.drawable.type_icon_geo, R.string.type_title_geo, R.string.type_desc_geo),
    YOUTUBE(R.drawable.type_icon_youtube, R.string.type_title_youtube, R.string.type_desc_youtube),
    VCARD(R.drawable.type_icon_vcard, R.string.type_title_vcard, R.string.type_desc_vcard),
    WIFI(R.drawable.type_icon_wifi, R.string.type_title_wifi, R.string.type_desc_wifi),
    OTHER(R.drawable.type_icon_other, R.string.type_title_other, R.string.type_desc_other),
    VEVENT(R.drawable.type_icon_vevent, R.string.type_title_vevent, R.string.type_desc_vevent),
    BARCODE(R.drawable.type_icon_barcode, R.string.type_title_barcode, R.string.type_desc_barcode),
    PAYPAL(R.drawable.type_icon_paypal, R.string.type_title_paypal, R.string.type_desc_paypal),
    MYQR(R.drawable.type_icon_myqr, R.string.type_title_myqr, R.string.type_desc_myqr);

    /**
     * icon, title and labelRes only return the constructor's resources under other names; title
     * and labelRes are the same title string.
     */
    val icon get() = iconRes
    val title get() = titleRes
    val labelRes get() = titleRes
    /**
     * The constant's name in lower case with the root locale, so VCARD gives vcard on any device,
     * and the alias CONTACT gives vcard too.
     */
    val eventValue: String get() = name.lowercase(Locale.ROOT)

    companion object {
        @JvmField val MY_QR = MYQR
        @JvmField val BUSINESS_CARD = MYQR
        @JvmField val CONTACT = VCARD
        @JvmField val CUSTOM = OTHER
        @JvmField val PHONE = WHATSAPP
        @JvmField val LOCATION = GEO
        @JvmField val PRODUCT = BARCODE
        @JvmField val MUSIC = SPOTIFY
        @JvmField val EVENT = VEVENT
        @JvmField val TEXT = FACEBOOK
        @JvmField val CLIPBOARD = INSTAGRAM
        @JvmField val MESSAGE = TWITTER
        @JvmField val SOCIAL = YOUTUBE
        @JvmField val MEMO = PAYPAL
        // Typed nullable so it can hold null; callers compare a kind against it to test for no
        // kind.
        @JvmField val NONE: SchemaType? = null
    }
}
