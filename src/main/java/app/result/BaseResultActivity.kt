/*
 * Base of the scan and create result screens. It reads the Barcode from the launching intent on
 * first use, parses it once, and turns a tapped quick action into a system intent. dispatchAction
 * logs the tap and routes by item type. Most routes go through runAfterAd, which shows an
 * interstitial first until one impression is recorded in handled; after that, actions run at once.
 * Every launch ends in startIntentSafely, which turns a failed start into a toast, and favorite
 * and delete work runs on the IO dispatcher.
 */
package app.result

import app.ad.callback.AdDisplay
import analytics.EventTracker
import click.ViewClicks
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.ParsedBarcode
import com.ixletra.qrscan.model.schema.getCreateItemType
import com.ixletra.qrscan.ui.result.CreateResultActivity
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.sigmaplay.qrreader.barcodescanner.databinding.QuickScanItemBinding
import com.sigmaplay.qrreader.barcodescanner.R
import contacts.ContactTypeMapper
import image.BitmapUtils
import app.update.ResultItemHelper
import app.update.ResultItemHelper.ResultItemType
import itemtype.SchemaDetail
import app.ads.bridge.SchemaType
import app.ads.listener.AdListenerAdapter
import poly.ad.model.Platform
import strings.StringLookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseResultActivity : BaseActivity() {

    /**
     * Read once, on first access. A null intent, a missing extra or an extra that is not a Barcode
     * throws IllegalArgumentException there, so every subclass must be started with this extra.
     */
    val barcode: Barcode by lazy {
        intent?.getSerializableExtra(StringLookup.decode("", "")) as? Barcode
            ?: throw IllegalArgumentException(StringLookup.decode("", ""))
    }

    /**
     * False whenever the intent or the extra is absent; here it only picks the ad placement in
     * runAfterAd.
     */
    val isFromHistory: Boolean by lazy {
        intent?.getBooleanExtra(StringLookup.decode("", ""), false) ?: false
    }
    /**
     * Belongs to this screen instance and is not saved. The first interstitial impression sets it,
     * and from then on runAfterAd skips the ad and runs actions directly.
     */
    var handled = false
    /**
     * Built from barcode once; dispatchAction and every action class read this same parsed copy.
     */
    val parsedBarcode: ParsedBarcode by lazy {
        ParsedBarcode(barcode)
    }
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(StringLookup.decode("", "")) as ClipboardManager
    }

    /**
     * Adds the new-task flag while keeping the flags already set, then launches. Any exception
     * from startActivity, such as no app handling the intent, becomes a short toast instead of a
     * crash.
     */
    fun startIntentSafely(intent: Intent) {
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.quick_scan_234)
        }
    }

    fun startUriIntentSafely(action: String, uri: String) {
        startIntentSafely(Intent(action, Uri.parse(uri)))
    }

    fun dispatchAction(item: ResultItemHelper.QuickScanItem) {
        // Website taps log their tag with the item's category as one parameter; every other type
        // logs the bare tag.
        if (item.type != ResultItemType.WEBSITE) {
            EventTracker.logPlainEvent(item.tag)
        } else {
            EventTracker.logEvent(item.tag, StringLookup.decode("", "") to item.category)
        }
        when (item.type) {
            ResultItemType.COPY -> {
                // Copies the code's name, or its create type's label when the name is null, then a
                // newline, then the formatted text. A schema with no create type copies nothing
                // and shows no toast.
                val createItemType = getCreateItemType(parsedBarcode.schema)
                if (createItemType != null) {
                    val name = parsedBarcode.name ?: getString(createItemType.labelRes)
                    copyToClipboard(name + "\n" + parsedBarcode.formattedText)
                }
            }
            // Both call types share one action, which fills the dialer rather than placing the
            // call.
            ResultItemType.CALL, ResultItemType.CALL_CONTACT -> runAfterAd(DialPhoneAction(this))
            // A null jumpUrl leaves an empty prefix, so the launched link is only the encoded code
            // text.
            ResultItemType.WEBSITE -> runAfterAd(SearchTextAction(this, item.jumpUrl ?: ""))
            ResultItemType.CONNECT_WIFI -> runAfterAd(ConnectWifiAction(JoinWifiNetwork(this)))
            ResultItemType.SHARE_IMAGE -> {
                // Renders the code as a 200 by 200 bitmap and saves it to a uri before any ad is
                // shown. If rendering or saving throws, the tap ends silently, with no ad and no
                // toast.
                val uri = try {
                    BitmapUtils.saveToUri(this, BitmapUtils.encodeToBitmap(barcode, 200, 200, 1), parsedBarcode)
                } catch (e: Exception) {
                    return
                }
                val intent = Intent(StringLookup.decode("", ""))
                intent.type = StringLookup.decode("", "")
                intent.putExtra(StringLookup.decode("", ""), uri)
                // Lets the receiving app read the saved image uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                runAfterAd(ShareQrImage(this, intent))
            }
            ResultItemType.SEND_SMS -> runAfterAd(SendSmsAction(this))
            ResultItemType.ADD_CONTACT, ResultItemType.SAVE_CONTACT -> {
                val intent = Intent(StringLookup.decode("", ""))
                intent.type = StringLookup.decode("", "")
                // Joins the first and last names with one space; when both are null the name extra
                // is a single space.
                val fullName = "${parsedBarcode.firstName ?: ""} ${parsedBarcode.lastName ?: ""}"
                intent.putExtra(StringLookup.decode("", ""), fullName)
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.organization ?: "")
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.jobTitle ?: "")
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.phone ?: "")
                // Phone and email types go through ContactTypeMapper, with a missing type passed
                // as an empty string. Every other absent field is sent as an empty string.
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.phoneType(parsedBarcode.phoneType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.secondaryPhone ?: "")
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.phoneType(parsedBarcode.secondaryPhoneType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.tertiaryPhone ?: "")
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.phoneType(parsedBarcode.tertiaryPhoneType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.email ?: "")
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.emailType(parsedBarcode.emailType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.secondaryEmail ?: "")
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.emailType(parsedBarcode.secondaryEmailType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.tertiaryEmail ?: "")
                intent.putExtra(StringLookup.decode("", ""), ContactTypeMapper.emailType(parsedBarcode.tertiaryEmailType ?: ""))
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.address ?: "")
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.note ?: "")
                // The intent is filled before the ad and launched afterwards, so it carries the
                // fields as they were read at tap time.
                runAfterAd { startIntentSafely(intent) }
            }
            ResultItemType.SAVE_EMAIL -> {
                val intent = Intent(StringLookup.decode("", ""))
                intent.type = StringLookup.decode("", "")
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.email ?: "")
                runAfterAd { startIntentSafely(intent) }
            }
            ResultItemType.SEND_EMAIL -> runAfterAd(SendEmailAction(this))
            ResultItemType.SHARE -> runAfterAd(OpenShareSheet(this))
            ResultItemType.ADD_EVENT -> {
                val intent = Intent(StringLookup.decode("", ""))
                // Points the intent at the calendar events provider; the summary, description,
                // location and dates are passed as read, nulls included.
                intent.data = CalendarContract.Events.CONTENT_URI
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.eventSummary)
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.eventDescription)
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.eventLocation)
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.eventStartDate)
                intent.putExtra(StringLookup.decode("", ""), parsedBarcode.eventEndDate)
                runAfterAd { startIntentSafely(intent) }
            }
            ResultItemType.OPEN_LOCATION -> runAfterAd(OpenLocation(this))
            ResultItemType.SHOW_MAP -> runAfterAd(OpenMapAction(this))
            ResultItemType.SEARCH -> runAfterAd(OpenWebSearch(this))
            ResultItemType.OPEN_APP -> runAfterAd(OpenUrlAction(this))
        }
    }

    /**
     * Hooks for subclasses; both do nothing here.
     */
    open fun onPlaceholder() {}

    open fun onResultReady() {}

    fun reportPage(page: String) = EventTracker.logPlainEvent(page)

    /**
     * Flips the flag at once on the calling thread, then persists it through scanResultSave on the
     * IO dispatcher, so the screen sees the new value before the save finishes.
     */
    fun toggleFavorite() {
        barcode.isFavorite = !barcode.isFavorite
        lifecycleScope.launch(Dispatchers.IO) { scanResultSave() }
    }

    fun deleteBarcode() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Only the two known subclasses delete; for any other subclass the coroutine does
            // nothing.
            when (val screen = this@BaseResultActivity) {
                is ScanResultActivity -> screen.scanResultDelete()
                is CreateResultActivity -> screen.createResultDelete()
            }
        }
    }

    /** The created result's action row: one equal-width button per item. */
    fun addActionViews(container: LinearLayout, items: List<ResultItemHelper.QuickScanItem>) {
        // Clears the old buttons first, so a second call replaces the row instead of adding to it.
        container.removeAllViews()
        items.forEach { item ->
            val itemBinding = QuickScanItemBinding.inflate(layoutInflater, container, false)
            itemBinding.title.text = item.title
            item.iconRes?.let { itemBinding.icon.setImageResource(it) }
            // Zero width with weight 1 splits the row evenly; for example, three items get a third
            // each.
            container.addView(itemBinding.root, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            ViewClicks.bind(itemBinding.root) { dispatchAction(item) }
        }
    }

    fun copyToClipboard(text: String) {
        val clip = ClipData.newPlainText("", text)
        clipboardManager.setPrimaryClip(clip)
        ToastUtils.showShort(R.string.quick_scan_233)
    }

    fun trackScan(event: String) {
        // Logs the event with two parameters derived from the create type. An unknown type, or one
        // SchemaDetail does not find, sends empty strings.
        val createItemType = getCreateItemType(parsedBarcode.schema)
        EventTracker.logEvent(
            event,
            StringLookup.decode("", "") to (SchemaDetail.find(createItemType)?.value ?: ""),
            StringLookup.decode("", "") to (createItemType?.eventValue ?: "")
        )
    }

    fun runAfterAd(action: () -> Unit) {
        // After one impression on this screen, actions skip the ad entirely.
        if (handled) {
            action()
            return
        }
        // The checks run in order: no create type first, then opened from history, then generated.
        // So a generated code opened from history gets the history placement, because that check
        // comes first.
        val placement = when {
            getCreateItemType(parsedBarcode.schema) == SchemaType.NONE -> StringLookup.decode("", "")
            isFromHistory -> StringLookup.decode("", "")
            barcode.isGenerated -> StringLookup.decode("", "")
            else -> StringLookup.decode("", "")
        }
        // The action waits for the ad listener and runs from its load and close callbacks, not
        // when this method returns.
        AdDisplay.showInterstitial(this, placement, object : AdListenerAdapter() {
            override fun onAdLoaded() {
                action()
            }

            override fun onAdImpression(
                platform: Platform,
                adId: String,
                revenue: Double
            ) {
                // Runs the adapter's own impression handling first, then marks the screen as
                // handled.
                super.onAdImpression(platform, adId, revenue)
                handled = true
            }

            override fun onClose() {
                action()
            }
        })
    }


    companion object {
        const val DEFAULT_MODE = 0

        init {
            // Decoded at class load; the results are not kept.
            StringLookup.decode("", "")
            StringLookup.decode("", "")
        }
    }
}
