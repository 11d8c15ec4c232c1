/*
 * Keeps the shop-site list as a JSON string in memory. load fills it from the KV store, and
 * refresh fills it from the network through syncShopWebsites. Every quick action built by
 * getCreateItems records in its category whether that string was empty at build time, so the items
 * show whether server data had arrived. getCreateItems needs CTX.app to be set and returns a new
 * list on each call.
 */
package app.update

import app.util2.KeyValueStore
import com.ixletra.qrscan.CTX
import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.sigmaplay.qrreader.barcodescanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import strings.StringLookup

/** The quick actions of the result screens and the shop sites offered for product codes. */
object ResultItemHelper {

    /** The shop-site list as JSON, set by [syncShopWebsites] and kept in the KV store. */
    var cachedJson: String = ""

    /** Reads the kept shop-site list when this run has not fetched it (the same KV key the sync writes). */
    fun load() {
        // Only an empty cache is filled, so a list fetched during this run is not overwritten by
        // the older stored copy.
        if (cachedJson.isEmpty()) cachedJson = KeyValueStore.getString(StringLookup.decode("", ""), false)
    }

    /** Fetches the shop-site list again. */
    fun refresh() {
        // Each call makes a new IO scope not tied to any screen; no callback is passed, so nobody
        // is told when the fetch ends or fails.
        CoroutineScope(Dispatchers.IO).launch { syncShopWebsites(null) }
    }

    /** Where the shop-site list comes from: the server's list or the built-in default. */
    fun source(): String = if (cachedJson.isEmpty()) "default" else "server"

    /** The actions of a created code: its type's own action, then share image, copy and share. */
    fun getCreateItems(schema: BarcodeSchema): ArrayList<QuickScanItem> {
        // CTX.app is lateinit, so calling this before ScanApp has set it throws.
        val ctx = CTX.app
        fun item(type: ResultItemType, title: Int, icon: Int) =
            QuickScanItem(type, ctx.getString(title), iconRes = icon, category = source(), tag = type.name.lowercase())
        val list = ArrayList<QuickScanItem>()
        // Exactly one type-specific action is added, two for EMAIL; any schema not named here gets
        // SEARCH.
        when (schema) {
            BarcodeSchema.PHONE -> list.add(item(ResultItemType.CALL, R.string.quick_scan_432, R.drawable.quick_scan_img_166))
            BarcodeSchema.SMS, BarcodeSchema.MMS ->
                list.add(item(ResultItemType.SEND_SMS, R.string.result_send_sms, R.drawable.quick_scan_img_193))
            BarcodeSchema.EMAIL -> {
                list.add(item(ResultItemType.SEND_EMAIL, R.string.quick_scan_438, R.drawable.quick_scan_img_193))
                list.add(item(ResultItemType.SAVE_EMAIL, R.string.result_save_email, R.drawable.quick_scan_img_189))
            }
            BarcodeSchema.VCARD, BarcodeSchema.MECARD, BarcodeSchema.MYQR ->
                list.add(item(ResultItemType.ADD_CONTACT, R.string.quick_scan_439, R.drawable.quick_scan_img_189))
            BarcodeSchema.WIFI -> list.add(item(ResultItemType.CONNECT_WIFI, R.string.quick_scan_440, R.drawable.quick_scan_img_191))
            BarcodeSchema.GEO, BarcodeSchema.GOOGLE_MAPS ->
                list.add(item(ResultItemType.OPEN_LOCATION, R.string.result_location, R.drawable.quick_scan_img_199))
            BarcodeSchema.VEVENT -> list.add(item(ResultItemType.ADD_EVENT, R.string.result_add_event, R.drawable.quick_scan_img_199))
            BarcodeSchema.URL, BarcodeSchema.FACEBOOK, BarcodeSchema.INSTAGRAM, BarcodeSchema.TWITTER, BarcodeSchema.YOUTUBE,
            BarcodeSchema.SPOTIFY, BarcodeSchema.PAYPAL, BarcodeSchema.WHATSAPP ->
                list.add(item(ResultItemType.OPEN_APP, R.string.quick_scan_507, R.drawable.quick_scan_img_198))
            else -> list.add(item(ResultItemType.SEARCH, R.string.quick_scan_419, R.drawable.quick_scan_img_198))
        }
        // These three always follow, so EMAIL yields five items (SEND_EMAIL, SAVE_EMAIL,
        // SHARE_IMAGE, COPY, SHARE) and every other schema yields four.
        list.add(item(ResultItemType.SHARE_IMAGE, R.string.result_share_image, R.drawable.quick_scan_img_135))
        list.add(item(ResultItemType.COPY, R.string.quick_scan_418, R.drawable.quick_scan_img_162))
        list.add(item(ResultItemType.SHARE, R.string.quick_scan_417, R.drawable.quick_scan_img_135))
        return list
    }

    /** One quick action: [jumpUrl] is the site to open, [tag] the event name, [category] the event value. */
    class QuickScanItem(
        val type: ResultItemType,
        val title: String,
        val imageUrl: String? = null,
        val jumpUrl: String? = null,
        val iconRes: Int? = null,
        val category: String? = null,
        val tag: String = "",
        val tintColor: String? = null,
    )

    /**
     * The names also become item tags through getCreateItems, so they act as event names.
     */
    enum class ResultItemType {
        COPY, SHARE, SHARE_IMAGE, SEARCH, WEBSITE, CALL, CALL_CONTACT, SEND_SMS, SEND_EMAIL, ADD_CONTACT, SAVE_CONTACT,
        SAVE_EMAIL, CONNECT_WIFI, ADD_EVENT, OPEN_LOCATION, SHOW_MAP, OPEN_APP,
    }
}
