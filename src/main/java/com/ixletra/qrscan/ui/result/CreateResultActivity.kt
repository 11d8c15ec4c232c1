/*
 * Shows the result screen for a created barcode: the code rendered as a bitmap, its parsed fields
 * as read-only rows with a copy button, toolbar favorite and delete actions, and a native ad at
 * the bottom. onCreate does all the work in a fixed order: it reads the schema type of
 * parsedBarcode, sets the header and favorite icon, wires the toolbar, fills inputViews through
 * addInfoField, and only then attaches those rows to llContent. The barcode, parsedBarcode and the
 * favorite, delete and copy helpers come from BaseResultActivity. Launcher builds the Intent that
 * brings a Barcode and a creation flag into this screen.
 */
package com.ixletra.qrscan.ui.result

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType.TYPE_NULL
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnPreDraw
import app.update.ResultItemHelper
import adformat.AdFormat
import app.ad.callback.AdDisplay
import app.ads.listener.AdListenerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.textfield.TextInputLayout
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.schema.getCreateItemType
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.ActivityCreateResultBinding
import app.util.formatMillis
import image.BitmapUtils
import app.ads.bridge.SchemaType
import strings.StringLookup
import poly.ad.model.Platform
import app.result.BaseResultActivity
import java.text.SimpleDateFormat
import java.util.Locale

// 创建二维码
class CreateResultActivity : BaseResultActivity() {

    /**
     * Rows built by addInfoField wait here until onCreate attaches them to llContent; it is
     * cleared before the schema switch so only rows for the current barcode are attached.
     */
    val inputViews = ArrayList<CommonInputView>()

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCreateResultBinding

    /**
     * The default back handling is passed as a block to runAfterAd, which decides when that block
     * runs.
     */
    override fun onBackPressed() {
        runAfterAd {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before updateFavoriteIcon, which reads
        // the toolbar menu from it.
        binding = ActivityCreateResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Removes one key from AdDisplay.pendingKeys and records a tracking event; both keys come
        // from StringLookup.decode.
        AdDisplay.pendingKeys.remove(StringLookup.decode("", ""))
        trackScan(StringLookup.decode("", ""))

        // The type is nullable, so the header icon and title are set only when the schema maps to
        // a create item type; otherwise the layout defaults stay.
        var type = getCreateItemType(parsedBarcode.schema)
        type?.let {
            binding.ivIcon.setImageResource(it.iconRes)
            binding.tvName.setText(it.titleRes)
        }

        updateFavoriteIcon(binding)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // This runs after updateFavoriteIcon, so for business cards the collect item shows
        // quick_scan_img_200 instead of the tinted favorite icon until the item is tapped.
        if (getCreateItemType(parsedBarcode.schema) == SchemaType.BUSINESS_CARD) {
            binding.toolbar.menu.findItem(R.id.item_collect).setIcon(R.drawable.quick_scan_img_200)
        }
        binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.item_collect -> {
                    // The toggle comes first so the isFavorite check below sees the new state; for
                    // example, a non-favorite barcode becomes favorite and gets quick_scan_img_163
                    // tinted with c5.
                    toggleFavorite()
                    if (barcode.isFavorite) {
                        val drawable = ContextCompat.getDrawable(
                            this@CreateResultActivity,
                            R.drawable.quick_scan_img_163
                        )

                        // Calling mutate gives the drawable its own state, so the tint does not
                        // change other drawables loaded from the same resource.
                        val wrappedDrawable = DrawableCompat.wrap(drawable!!)
                        val newDrawable = wrappedDrawable.mutate()
                        val color =
                            ContextCompat.getColor(this@CreateResultActivity, R.color.c5)
                        DrawableCompat.setTint(newDrawable, color)

                        item.icon = newDrawable
                    } else {
                        val drawable = ContextCompat.getDrawable(
                            this@CreateResultActivity,
                            R.drawable.quick_scan_img_126
                        )

                        val wrappedDrawable = DrawableCompat.wrap(drawable!!)
                        val newDrawable = wrappedDrawable.mutate()
                        val color =
                            ContextCompat.getColor(this@CreateResultActivity, R.color.i1)
                        DrawableCompat.setTint(newDrawable, color)

                        item.icon = newDrawable
                    }
                }

                R.id.item_delete -> {
                    deleteBarcode()
                }
            }

            // Returning true marks every menu click as handled, including ids that match neither
            // branch.
            true
        }
        // 显示二维码
        try {
            // The bitmap is encoded at 2000 by 2000 pixels; if encoding throws, the exception is
            // dropped and ivBarcode keeps whatever the layout gave it.
            val code =
                BitmapUtils.encodeToBitmap(this.barcode, 2000, 2000, 0)
            binding.ivBarcode.setImageBitmap(code)


        } catch (_: Exception) {
        }

        // 操作按钮
        binding.llAction.removeAllViews()
        val actions = ResultItemHelper.getCreateItems(parsedBarcode.schema)
        // doOnPreDraw runs the block once, just before llAction first draws, so the action views
        // are added after the container has been laid out.
        binding.llAction.doOnPreDraw {
            addActionViews(binding.llAction, actions)
        }

        inputViews.clear()

        // 显示具体信息（根据二维码类型显示不同内容）
        when (getCreateItemType(parsedBarcode.schema)) {

            // Each branch adds rows in display order, and addInfoField skips blank values, so a
            // business card with only lastName and phone set shows just two rows.
            SchemaType.BUSINESS_CARD -> {
                addInfoField(R.string.quick_scan_296, parsedBarcode.lastName)
                addInfoField(R.string.quick_scan_302, parsedBarcode.organization)
                addInfoField(R.string.quick_scan_306, parsedBarcode.address)
                addInfoField(R.string.quick_scan_298, parsedBarcode.phone)
                addInfoField(R.string.quick_scan_300, parsedBarcode.email)
                addInfoField(R.string.quick_scan_461, parsedBarcode.note)

            }


            SchemaType.CONTACT -> {
                addInfoField(R.string.quick_scan_296, parsedBarcode.lastName)
                addInfoField(R.string.quick_scan_298, parsedBarcode.phone)
                addInfoField(R.string.quick_scan_300, parsedBarcode.email)
                addInfoField(R.string.quick_scan_302, parsedBarcode.organization)
                addInfoField(R.string.quick_scan_304, parsedBarcode.jobTitle)
                addInfoField(R.string.quick_scan_306, parsedBarcode.address)
            }

            SchemaType.CUSTOM -> {

                addInfoField(R.string.quick_scan_322, parsedBarcode.text)


            }

            SchemaType.SMS -> {

                addInfoField(R.string.quick_scan_308, parsedBarcode.phone)
                addInfoField(R.string.quick_scan_310, parsedBarcode.smsBody)

            }

            SchemaType.EMAIL -> {
                addInfoField(R.string.quick_scan_300, parsedBarcode.email)
                addInfoField(R.string.quick_scan_312, parsedBarcode.emailSubject)
                addInfoField(R.string.quick_scan_314, parsedBarcode.emailBody)
            }

            SchemaType.URL -> {
                addInfoField(R.string.quick_scan_316, parsedBarcode.url)
            }

            SchemaType.PHONE -> {
                addInfoField(R.string.quick_scan_298, parsedBarcode.phone)


            }

            SchemaType.LOCATION -> {
                addInfoField(R.string.quick_scan_335, parsedBarcode.latitude)
                addInfoField(R.string.quick_scan_336, parsedBarcode.longitude)

            }

            // These five schema types all show the same single text row.
            SchemaType.TEXT,
            SchemaType.CLIPBOARD, SchemaType.MESSAGE,
            SchemaType.SOCIAL,
            SchemaType.MEMO -> {

                addInfoField(R.string.quick_scan_322, parsedBarcode.text)


            }

            SchemaType.PRODUCT -> {
                addInfoField(R.string.quick_scan_39, parsedBarcode.text)


            }

            SchemaType.MUSIC -> {
                addInfoField(R.string.quick_scan_331, parsedBarcode.artist)


                addInfoField(R.string.quick_scan_333, parsedBarcode.song)

            }

            SchemaType.WIFI -> {
                addInfoField(R.string.quick_scan_339, parsedBarcode.networkName)
                addInfoField(R.string.quick_scan_341, parsedBarcode.networkPassword)
                addInfoField(R.string.quick_scan_50, parsedBarcode.networkAuthType)
                // isHidden is compared with true, so a null value counts as not hidden and picks
                // quick_scan_346.
                addInfoField(
                    R.string.quick_scan_344,
                    if (parsedBarcode.isHidden == true) getString(R.string.quick_scan_345) else getString(
                        R.string.quick_scan_346
                    )
                )

            }

            SchemaType.EVENT -> {

                // The pattern comes from StringLookup.decode; Locale.ENGLISH keeps month and day
                // names in English whatever the device locale, and both event times go through the
                // formatMillis extension.
                val timeFormat = StringLookup.decode("", "")
                val sdf = SimpleDateFormat(timeFormat, Locale.ENGLISH)
                addInfoField(R.string.quick_scan_347, parsedBarcode.eventUid)
                addInfoField(R.string.quick_scan_349, parsedBarcode.eventOrganizer)

                addInfoField(
                    R.string.quick_scan_351,
                    sdf.formatMillis(parsedBarcode.eventStartDate)
                )
                addInfoField(
                    R.string.quick_scan_352,
                    sdf.formatMillis(parsedBarcode.eventEndDate)
                )
                addInfoField(R.string.quick_scan_91, parsedBarcode.eventSummary)

            }

            else -> {


            }
        }

        // Each row gets full width, wrapped height and a top margin of 16dp converted to pixels,
        // and rows keep the order in which addInfoField added them.
        for (view in inputViews) {
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.setMargins(0, SizeUtils.dp2px(16f), 0, 0)
            binding.llContent.addView(view, layoutParams)

        }

        // The placement key comes from StringLookup.decode and differs for business cards; the
        // first lambda and onAdFailed hide the whole ad view, onAdShown makes it visible, and the
        // first impression hides the placeholder.
        AdDisplay.showNative(
            binding.viewAd.adContainer,
            AdFormat.Native2,
            if (getCreateItemType(parsedBarcode.schema) == SchemaType.BUSINESS_CARD) StringLookup.decode(
                "",
                ""
            ) else StringLookup.decode("", ""),
            {
                binding.viewAd.root.visibility = View.GONE
            },
            object : AdListenerAdapter() {

                override fun onAdShown() {
                    binding.viewAd.root.visibility = View.VISIBLE
                }

                override fun onAdImpression(platform: Platform, adId: String, cpm: Double) {
                    super.onAdImpression(platform, adId, cpm)
                    binding.viewAd.placeholder.visibility = View.GONE
                }


                override fun onAdFailed() {
                    binding.viewAd.root.visibility = View.GONE
                }

            },
        )


    }


    /**
     * Picks the icon and tint from isFavorite: favorites get quick_scan_img_163 with c5, others
     * quick_scan_img_126 with i1; if the drawable cannot be loaded, the menu icon is left
     * unchanged.
     */
    private fun updateFavoriteIcon(binding: ActivityCreateResultBinding) {
        val drawable = ContextCompat.getDrawable(
            this, if (barcode.isFavorite) R.drawable.quick_scan_img_163
            else R.drawable.quick_scan_img_126
        )

        drawable?.let {

            var mutate = it.mutate()
            mutate?.let {
                val color = getColor(
                    if (barcode.isFavorite) R.color.c5 else R.color.i1,
                )

                DrawableCompat.setTint(mutate, color)


                binding.toolbar.menu.findItem(R.id.item_collect).setIcon(mutate)


            }

        }
    }


    // 添加信息显示区域
    private fun addInfoField(label: Int, value: String?) {
        // Null, empty or whitespace-only values produce no row.
        if (value.isNullOrBlank()) return
        val commonInputView = CommonInputView(this)
        commonInputView.setTitleAndHint(getString(label), "")
        // TYPE_NULL together with a non-focusable field makes the row display-only, with no
        // keyboard and no editing.
        commonInputView.inputType = TYPE_NULL
        commonInputView.etFocusable = false
        commonInputView.text = value
        val color = ContextCompat.getColor(this, R.color.i1_1)
        // The text is read when the icon is clicked, not when the row is built; a null text copies
        // nothing.
        val task = {
            // 点击复制文本
            val textToCopy = commonInputView.text
            textToCopy?.let {
                this@CreateResultActivity.copyToClipboard(it)
            }
        }
        val inputLayout: TextInputLayout = commonInputView.binding.inputLayout
        // A custom end icon tinted with i1_1 acts as the copy button for this row.
        inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        inputLayout.setEndIconDrawable(R.drawable.quick_scan_img_165)
        inputLayout.setEndIconTintList(ColorStateList.valueOf(color))
        inputLayout.setEndIconOnClickListener { task() }
        // The row is only collected here; the loop in onCreate attaches it to the layout.
        inputViews.add(commonInputView)
    }

    /**
     * Nothing is done when the result is ready; all setup happens in onCreate.
     */
    override fun onResultReady() {
    }

    object Launcher {
        fun start(
            context: Context, clickBarcode: Barcode,
            creation: Boolean
        ) {
            // Both extra keys come from StringLookup.decode; the Barcode goes in whole, next to
            // the creation flag.
            val intent =
                Intent(context, CreateResultActivity::class.java)
                    .putExtra(StringLookup.decode("", ""), clickBarcode)
                    .putExtra(StringLookup.decode("", ""), creation)
            context.startActivity(intent)
        }
    }


}
