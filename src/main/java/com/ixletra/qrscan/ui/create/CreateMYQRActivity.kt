/*
 * Hosts one create form fragment, chosen by the mode extra, together with a create button that
 * calls the fragment's submit. The button starts disabled. It then follows the enabled flag of
 * each CreateEnabledEvent, which is observed on the bus only while the activity is resumed and
 * handled on the main thread.
 */
package com.ixletra.qrscan.ui.create

import app.ad.callback.AdDisplay
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import base.BaseActivity
import click.setOnSafeClickListener
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.ActivityCreateMyqraBinding
import eventbus.EventBusProvider
import events.CreateEnabledEvent
import app.ui.create.BaseCreateFragment
import kotlinx.coroutines.Dispatchers
import app.ads.bridge.SchemaType
import strings.StringLookup
import app.util2.SystemBarsHelper

class CreateMYQRActivity : BaseActivity() {
    lateinit var binding: ActivityCreateMyqraBinding
    var fragment: BaseCreateFragment? = null
    /**
     * Falls back to MY_QR when the extra is missing or is not a SchemaType.
     */
    val mode by lazy { intent.getSerializableExtra(EXTRA_MODE) as? SchemaType ?: SchemaType.MY_QR }

    companion object {
        const val DEFAULT_MODE = 0
        const val EXTRA_MODE = "mode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateMyqraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarsHelper.setup(
            window
        )
        with(binding) {
            ivCreate.isEnabled = false
            // When newInstance returns null, no fragment is added and the create button does
            // nothing.
            BaseCreateFragment.newInstance(mode)?.let { created ->
                fragment = created
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.fl_content, created)
                    commit()
                }
            }

            toolbar.setNavigationOnClickListener {
                finish()
            }

            ivCreate.setOnSafeClickListener {
                fragment?.submit()
            }

            AdDisplay.showBanner(bannerAd, StringLookup.lookup("", ""))
        }

    }

    override fun observeState() {
        val bus = EventBusProvider.get()
        bus.observe(
            this,
            CreateEnabledEvent::class.java.name,
            Lifecycle.State.RESUMED,
            Dispatchers.Main.immediate
        ) { event ->
            binding.ivCreate.isEnabled = (event as CreateEnabledEvent).enabled
        }
    }
}
