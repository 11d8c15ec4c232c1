/*
 * Shows the details of one scanned barcode. onCreate inflates the layout and picks a title based
 * on whether the screen was opened from history. For a fresh scan, it may stop early and show an
 * error layout when a decoded key is in AdDisplay.blockedKeys. Otherwise it fills in the date,
 * icon, title and colored content, draws the barcode image, and builds a list of quick actions
 * chosen by the barcode schema; that list is handed to QuickScanItemsRenderer just before the
 * action row first draws. Banner and native ads load last. The companion start method stores the
 * bitmap in the shared bitmapRef, which onCreate reads back.
 */
package com.ixletra.qrscan.ui.result

import eventbus.EventBusProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import strings.StringLookup as StringDecoder
import com.ixletra.qrscan.CTX
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.ixletra.qrscan.model.schema.getCreateItemType
import com.ixletra.qrscan.network.entity.resp.ShopWebsiteResp
import com.sigmaplay.qrreader.barcodescanner.R
import app.ad.callback.AdDisplay
import app.config.RemoteFlags
import app.result.BackClickListener
import app.result.QuickScanItemsRenderer
import app.result.BaseResultActivity
import app.result.scanResultDelay
import databinding.ActivityScanResultBinding
import databinding.StubErrorBinding
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import poly.ad.model.Platform
import json.GsonProvider
import analytics.EventTracker
import app.update.ResultItemHelper
import app.update.ResultItemHelper.QuickScanItem
import app.update.ResultItemHelper.ResultItemType
import image.BitmapUtils
import app.dialog.PromptDialog
import app.ads.bridge.SchemaType
import app.ads.listener.AdListenerAdapter
import adformat.AdFormat
import adtype.AdType

class ScanResultActivity : BaseResultActivity() {

    lateinit var binding: ActivityScanResultBinding
    /**
     * Built on first access only. Reading errorBinding inflates the error stub, makes its scan
     * button close the activity, and starts a Native1 ad load. In this file the only access is in
     * the blocked-key branch of onCreate, so the stub is inflated only on that path.
     */
    private val errorBinding by lazy {
        val errorBinding = StubErrorBinding.bind(
            binding.stubError.inflate()
        )
        errorBinding.tvScan.setOnClickListener {
            finish()
        }
        // The lambda argument and onAdFailed both set the ad root to GONE, and only onAdLoaded
        // sets it to VISIBLE.
        AdDisplay.loadNative(
            errorBinding.viewAd.adContainer,
            AdFormat.Native1,
            StringDecoder.decode("", ""),
            { errorBinding.viewAd.root.visibility = View.GONE },
            object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    errorBinding.viewAd.root.visibility =
                        View.VISIBLE
                }

                override fun onAdFailed() {
                    errorBinding.viewAd.root.visibility =
                        View.GONE
                }
            })
        errorBinding
    }

    /**
     * Formats barcode.date in onCreate. The pattern is decoded once, when the activity is
     * constructed. Locale.ENGLISH keeps month and day names the same whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH)

    override fun onPlaceholder() {
    }

    /**
     * The default back handling is passed to runAfterAd as a block, so the activity closes only
     * when runAfterAd invokes that block.
     */
    override fun onBackPressed() {
        runAfterAd {
            super.onBackPressed()
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before anything reads it. That includes
        // the errorBinding initializer, showLoading and updateFavoriteIcon.
        binding = ActivityScanResultBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )
        binding.toolbar.setTitle(
            if (isFromHistory) {
                R.string.quick_scan_273
            } else {
                R.string.quick_scan_414
            }
        )
        binding.toolbar.setNavigationOnClickListener(
            BackClickListener(this)
        )
        // Only fresh scans go through the blocked-key check, the event logging and the queued
        // prompt dialog. Opening from history skips all three.
        if (!isFromHistory) {
            // blocked keys show the error layout instead of the result
            if (AdDisplay.blockedKeys.contains(
                    StringDecoder.decode("", "")
                )
            ) {
                EventTracker.logEvent(
                    StringDecoder.decode("", "")
                )
                EventTracker.setFlag(
                    StringDecoder.decode("", ""), false
                )
                // Hiding the collect and delete items leaves the error screen without those menu
                // actions. The return below then skips the rest of onCreate, so no result content,
                // action list, banner or native ad is set up.
                binding.toolbar.menu
                    .findItem(R.id.item_collect).setVisible(
                        false
                    )
                binding.toolbar.menu
                    .findItem(R.id.item_delete).setVisible(
                        false
                    )
                errorBinding.root.visibility =
                    View.VISIBLE
                return
            }
            EventTracker.logEvent(
                StringDecoder.decode("", "")
            )
            // The PromptDialog is queued on the event bus under its class name rather than shown
            // directly here.
            EventBusProvider.get().enqueue(
                PromptDialog(),
                PromptDialog::class.java.name
            )
        }
        // Runs before the action list is built, since that code later reads
        // ResultItemHelper.source() and ResultItemHelper.cachedJson.
        ResultItemHelper.load()
        // A fresh scan with no native ad loaded yet shows the loading animation and runs
        // scanResultDelay in lifecycleScope, which cancels it if the activity is destroyed.
        // Auto-copy happens only on the other fresh-scan path, when a native ad is already loaded
        // and RemoteFlags.autoCopy is set. History opens do neither.
        if (!isFromHistory && !AdDisplay.isLoaded(AdType.NATIVE)) {
            showLoading(true)
            lifecycleScope.launch {
                scanResultDelay()
            }
        } else if (!isFromHistory && RemoteFlags.autoCopy) {
            copyToClipboard(
                barcode.text
            )
        }
        reportPage(StringDecoder.decode("", ""))
        binding.tvDate.text = dateFormat.format(
            barcode.date
        )
        // getCreateItemType can return null, and then the icon and title views keep what the
        // layout defines.
        val createItemType =
            getCreateItemType(barcode.schema)
        if (createItemType != null) {
            binding.ivIcon.setImageResource(
                createItemType.iconRes
            )
            binding.tvTitle.setText(
                createItemType.titleRes
            )
        }
        val spannableString =
            SpannableString(
                barcode.formattedText
            )
        // start is the offset where the current line begins within formattedText, so each span can
        // be placed in whole-text coordinates.
        var start = 0
        // For each line, the text before the first match of the decoded marker is colored t2. A
        // new ForegroundColorSpan is created for every line because setting one span object again
        // would move it rather than copy it. Example: with lines of length 4 and 3 and the marker
        // at index 2 in each, the spans cover 0..2 and then, with start = 5, 5..7. A line without
        // the marker gets no span.
        barcode.formattedText.split(
            "\n"
        ).forEach { string ->
            val colorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.t2)
                )
            val index =
                string.indexOf(
                    StringDecoder.decode("", "")
                )
            if (index >= 0) {
                spannableString.setSpan(
                    colorSpan,
                    start,
                    start + index,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // The +1 accounts for the newline that split removed. Without it, every later span
            // would drift one character left per preceding line.
            start += string.length + 1
        }
        binding.tvContent.text =
            spannableString
        updateFavoriteIcon(binding)
        // Every click is reported as consumed, including ids other than collect and delete. After
        // toggleFavorite, the icon is redrawn from the new favorite state.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_collect -> {
                    toggleFavorite()
                    updateFavoriteIcon(binding)
                }
                R.id.item_delete -> deleteBarcode()
            }
            return@setOnMenuItemClickListener true
        }
        // Uses the bitmap given to start if the weak reference still holds it. If none was given
        // or it has been collected, the barcode is encoded again at 2000 by 2000. An exception
        // while encoding leaves the image view as it was.
        try {
            val bitmap = bitmapRef?.get()
                ?: BitmapUtils.encodeToBitmap(
                    barcode,
                    2000,
                    2000,
                    0
                )
            binding.ivBarcode.setImageBitmap(
                bitmap
            )
        } catch (e: java.lang.Exception) {
        }
        val schema = barcode.schema
        val source = ResultItemHelper.source()
        // copyItem and shareItem are built once and added in every branch. In the BARCODE branch a
        // search item follows them; in every other branch they end the list.
        val copyItem = QuickScanItem(
            ResultItemType.COPY,
            CTX.app.getString(R.string.quick_scan_418),
            iconRes = R.drawable.quick_scan_img_162,
            category = source,
            tag = StringDecoder.decode("", "")
        )
        val shareItem = QuickScanItem(
            ResultItemType.SHARE,
            CTX.app.getString(R.string.quick_scan_417),
            iconRes = R.drawable.quick_scan_img_135,
            category = source,
            tag = StringDecoder.decode("", "")
        )
        val list = ArrayList<QuickScanItem>()
        val searchIcon: Int =
            R.drawable.quick_scan_img_198
        if (schema == BarcodeSchema.BARCODE) {
            // Website items come from the cached JSON only when it is non-empty. Each entry in its
            // list becomes one WEBSITE item using website_name, icon_url and jump_url.
            if (!TextUtils.isEmpty(
                    ResultItemHelper.cachedJson
                )
            ) {
                val shoppingResp: ShopWebsiteResp =
                    GsonProvider.getInstance().fromJson(
                        ShopWebsiteResp::class.java,
                        ResultItemHelper.cachedJson
                    )
                shoppingResp.list.forEach {
                    list.add(
                        QuickScanItem(
                            ResultItemType.WEBSITE,
                            it.website_name,
                            it.icon_url,
                            it.jump_url,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                }
            }
            // Reached with an empty list when there is no cached JSON or its list has no entries.
            // In that case exactly one fallback website item with a local icon is added.
            if (list.isEmpty()) {
                list.add(
                    QuickScanItem(
                        ResultItemType.WEBSITE,
                        StringDecoder.decode("", ""),
                        jumpUrl = StringDecoder.decode("", ""),
                        iconRes = R.mipmap.quick_scan_img_204,
                        tag = StringDecoder.decode("", "")
                    )
                )
            }
            list.add(copyItem)
            list.add(shareItem)
            list.add(
                QuickScanItem(
                    ResultItemType.SEARCH,
                    CTX.app.getString(R.string.quick_scan_419),
                    iconRes = searchIcon,
                    category = source,
                    tag = StringDecoder.decode("", "")
                )
            )
        } else {
            // Each non-BARCODE schema gets its own leading action, then copy and share. VCARD is
            // the only one with two leading actions, add contact and call contact. Schemas not
            // listed fall back to a search action.
            when (schema) {
                BarcodeSchema.VCARD -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.ADD_CONTACT,
                            CTX.app.getString(R.string.quick_scan_439),
                            iconRes = R.drawable.quick_scan_img_189,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(
                        QuickScanItem(
                            ResultItemType.CALL_CONTACT,
                            CTX.app.getString(R.string.quick_scan_432),
                            iconRes = R.drawable.quick_scan_img_166,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                // Unlike the other actions, the Wi-Fi connect item uses a decoded constant
                // category instead of ResultItemHelper.source().
                BarcodeSchema.WIFI -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.CONNECT_WIFI,
                            CTX.app.getString(R.string.quick_scan_440),
                            iconRes = R.drawable.quick_scan_img_191,
                            category = StringDecoder.decode("", ""),
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                BarcodeSchema.MECARD -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.SAVE_CONTACT,
                            CTX.app.getString(R.string.quick_scan_433),
                            iconRes = R.drawable.quick_scan_img_189,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                BarcodeSchema.EMAIL -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.SEND_EMAIL,
                            CTX.app.getString(R.string.quick_scan_438),
                            iconRes = R.drawable.quick_scan_img_193,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                BarcodeSchema.PHONE -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.CALL,
                            CTX.app.getString(R.string.quick_scan_432),
                            iconRes = R.drawable.quick_scan_img_166,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                BarcodeSchema.GEO -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.SHOW_MAP,
                            CTX.app.getString(R.string.quick_scan_436),
                            iconRes = R.drawable.quick_scan_img_199,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                // All these app-link schemas share one OPEN_APP action, which uses the search
                // icon.
                BarcodeSchema.FACEBOOK,
                BarcodeSchema.INSTAGRAM,
                BarcodeSchema.TWITTER,
                BarcodeSchema.WHATSAPP,
                BarcodeSchema.YOUTUBE,
                BarcodeSchema.SPOTIFY,
                BarcodeSchema.PAYPAL -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.OPEN_APP,
                            CTX.app.getString(R.string.quick_scan_507),
                            iconRes = searchIcon,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
                else -> {
                    list.add(
                        QuickScanItem(
                            ResultItemType.SEARCH,
                            CTX.app.getString(R.string.quick_scan_419),
                            iconRes = searchIcon,
                            category = source,
                            tag = StringDecoder.decode("", "")
                        )
                    )
                    list.add(copyItem)
                    list.add(shareItem)
                }
            }
        }
        // Rendering waits for the first pre-draw of hsAction, when its size is known.
        // OneShotPreDrawListener removes itself after that single callback, so the items are
        // rendered once.
        OneShotPreDrawListener.add(
            binding.hsAction,
            QuickScanItemsRenderer(
                binding.hsAction,
                binding,
                list,
                this
            )
        )
        // The banner and native ads load only when onCreate gets past the blocked-key check.
        AdDisplay.loadBanner(
            binding.bannerAd,
            StringDecoder.decode("", "")
        )
        // The native placement name depends on whether getCreateItemType maps this schema to
        // SchemaType.BARCODE.
        val nativePlacement =
            if (getCreateItemType(barcode.schema) == SchemaType.BARCODE) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
        AdDisplay.loadNative(
            binding.viewAd.adContainer,
            AdFormat.Native2,
            nativePlacement,
            { binding.viewAd.root.visibility = View.GONE },
            object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    this@ScanResultActivity.binding.viewAd.root.visibility =
                        View.VISIBLE
                }

                override fun onAdFailed() {
                    this@ScanResultActivity.binding.viewAd.root.visibility =
                        View.GONE
                }

                // Revenue is passed to the base adapter first, then the placeholder inside the
                // native ad view is hidden.
                override fun onAdRevenue(
                    platform: Platform,
                    adId: String,
                    eCPM: Double
                ) {
                    super.onAdRevenue(
                        platform,
                        adId,
                        eCPM
                    )
                    binding.viewAd.placeholder.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Icon and tint follow barcode.isFavorite: favorite uses quick_scan_img_163 tinted c5,
     * otherwise quick_scan_img_126 tinted i1. mutate() gives this drawable its own state, so the
     * tint does not carry over to other users of the same resource.
     */
    fun updateFavoriteIcon(binding: ActivityScanResultBinding) {
        val drawable = ContextCompat.getDrawable(
            this,
            if (barcode.isFavorite) R.drawable.quick_scan_img_163 else R.drawable.quick_scan_img_126
        )
        if (drawable != null) {
            val f = drawable.mutate()
            if (f != null) {
                DrawableCompat.setTint(
                    f,
                    getColor(
                        if (barcode.isFavorite
                        ) R.color.c5
                        else
                            R.color.i1
                    )
                )
                binding.toolbar.menu.findItem(
                    R.id.item_collect
                ).icon = f
            }
        }
    }

    /**
     * show = true plays the wait animation, hides the content group, disables llAction and hides
     * the collect and delete menu items. show = false reverses each of these. In this file it is
     * only called with true, from onCreate.
     */
    fun showLoading(show: Boolean) {
        binding.ivWait.apply {
            visibility =
                if (show) View.VISIBLE else View.GONE
            if (show) {
                playAnimation()
            } else {
                cancelAnimation()
            }
        }
        val b = !show
        binding.groupContent.visibility =
            if (b) View.VISIBLE else View.GONE
        binding.llAction.isEnabled =
            b
        binding.toolbar.menu.findItem(
            R.id.item_collect
        ).isVisible = b
        binding.toolbar.menu.findItem(
            R.id.item_delete
        ).isVisible = b
    }

    companion object {
        /**
         * Shared by all instances: start writes it and onCreate reads it. Because the reference is
         * weak, the bitmap may be gone by the time the screen opens, and onCreate then re-encodes
         * the barcode. Each call to start overwrites the previous value.
         */
        @JvmField
        var bitmapRef: WeakReference<Bitmap>? = null

        /**
         * A null bitmap still produces a WeakReference whose get() returns null, so onCreate
         * encodes the barcode itself. The barcode and the history flag travel as Intent extras
         * under decoded keys.
         */
        fun start(
            context: Context,
            barcode: Barcode,
            bitmap: Bitmap?,
            fromHistory: Boolean
        ) {
            bitmapRef = WeakReference(
                bitmap
            )
            val intent = Intent(
                context,
                ScanResultActivity::class.java
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                barcode
            )
            intent.putExtra(
                StringDecoder.decode("", ""),
                fromHistory
            )
            context.startActivity(
                intent
            )
        }
    }
}
