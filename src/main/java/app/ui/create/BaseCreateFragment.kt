/*
 * Shared life cycle of the create forms. initView runs initViews and then populateInputs,
 * initObserver runs initData, and releaseResources runs before the view is torn down. Forms post
 * their validity on the bus for the host's Create button. submit turns the built Schema into a
 * generated Barcode, stores it, then opens its result. newInstance picks the form class for a kind
 * and stores that kind in the arguments, which schemaType reads back.
 */
package app.ui.create

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ads.bridge.SchemaType
import base.BaseFragment
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.BarcodeFormat
import com.ixletra.qrscan.model.save
import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.ui.result.CreateResultActivity
import eventbus.EventBusProvider
import events.CreateEnabledEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the create forms: the kind of code comes in the arguments; a form builds its inputs
 * ([initViews] / [populateInputs]), reports whether they make a code ([updateValidity]) and builds its [Schema].
 */
abstract class BaseCreateFragment : BaseFragment() {

    /**
     * Read afresh on every access; null when the arguments are missing or hold no SchemaType.
     */
    val schemaType: SchemaType? get() = arguments?.getSerializable(ARG_TYPE) as? SchemaType

    fun createType() = schemaType

    open fun initViews() {}

    open fun populateInputs() {}

    open fun initData() {}

    open fun releaseResources() {}

    abstract fun buildSchema(): Schema?

    override fun initView() {
        initViews()
        populateInputs()
    }

    override fun initObserver() = initData()

    override fun onDestroyView() {
        // Runs before super, while the view still exists.
        releaseResources()
        super.onDestroyView()
    }

    /** Tells the host (on the app bus) whether its Create button is on. */
    fun updateValidity(enabled: Boolean) = EventBusProvider.get().post(CreateEnabledEvent(enabled), CreateEnabledEvent::class.java.name)

    fun setCreateEnabled(enabled: Boolean) = updateValidity(enabled)

    /** Saves the code the form describes in the history, then opens it as a created result. */
    fun submit() {
        // A null schema means nothing is saved or opened.
        val schema = buildSchema() ?: return
        // Only the BARCODE schema becomes CODE_128; every other schema becomes a QR code.
        val format = if (schema.schema == BarcodeSchema.BARCODE) BarcodeFormat.CODE_128 else BarcodeFormat.QR_CODE
        val barcode = Barcode(
            text = schema.toBarcodeText(), formattedText = schema.toFormattedText(), format = format,
            schema = schema.schema, date = System.currentTimeMillis(), isGenerated = true,
        )
        // Taken before the coroutine starts, because requireContext would throw if the fragment
        // detached during the save.
        val context = requireContext()
        lifecycleScope.launch(Dispatchers.IO) {
            // The save runs off the main thread and returns the stored row's id.
            val id = DataDatabase.holder.getInstance().getBarcodeDao().save(barcode, false)
            // The result screen receives a copy carrying the new id; the barcode built above keeps
            // the id it was built with.
            withContext(Dispatchers.Main) { CreateResultActivity.Launcher.start(context, barcode.copy(id = id), true) }
        }
    }

    companion object {
        private const val ARG_TYPE = "schemaType"

        /** The form for [type], or null for a kind that has none. */
        @JvmStatic
        fun newInstance(type: SchemaType): BaseCreateFragment? = when (type) {
            // Several kinds share CreateNormalFragment; a kind not listed gets null and no form.
            SchemaType.URL -> UrlCreateFragment()
            SchemaType.WHATSAPP -> WhatsappCreateFragment()
            SchemaType.WIFI -> ContactCreateFragment()
            SchemaType.VCARD, SchemaType.SMS, SchemaType.EMAIL, SchemaType.SPOTIFY, SchemaType.GEO, SchemaType.OTHER,
            SchemaType.BARCODE, SchemaType.MYQR -> CreateNormalFragment()
            else -> null
        }?.apply { arguments = Bundle().apply { putSerializable(ARG_TYPE, type) } }
    }
}
