/*
 * A guide screen that leads into MainActivity: on creation it clears the guide flag in RemoteFlags
 * and KeyValueStore, then wires the Skip and Open buttons and shows a native ad. Open either asks
 * for a permission through XXPermissions or, when a stored flag is set, opens its settings page;
 * onResume moves on once the permission is granted. Every exit goes through navigateToMain, which
 * finishes this screen and starts MainActivity only if it is not already in the stack.
 */
package com.ixletra.qrscan.ui.guide

import adformat.AdFormat
import app.ads.listener.AdListenerAdapter
import app.ad.callback.AdDisplay
import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.hjq.permissions.XXPermissions
import com.ixletra.qrscan.MainActivity
import app.config.RemoteFlags
import databinding.GuideCameraBinding
import click.setOnSafeClickListener
import lifecycle.ActivityStack
import poly.ad.model.Platform
import strings.StringLookup
import app.util2.KeyValueStore
import app.util2.SystemBarsHelper

class GuideCameraActivity : BaseActivity() {

    private lateinit var binding: GuideCameraBinding

    override val showsBackButton: Boolean
        get() = true

    override fun initData() {}

    // Opens MainActivity unless it is already in the stack, then closes this screen
    internal fun navigateToMain() {
        if (isFinishing) return // the permission answer and onResume both come here
        val intent = Intent()
        if (!ActivityStack.containsActivity(MainActivity::class.java.name)) {
            intent.setClass(this, MainActivity::class.java)
            // Carries over the extras this screen was started with.
            intent.putExtras(getIntent())
            startActivity(intent)
        }
        // Runs in both branches, so when MainActivity is already in the stack, closing this screen
        // just returns to it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Log an event only while MainActivity is not in the stack
        if (!ActivityStack.containsActivity(MainActivity::class.java.name)) {
            EventTracker.logEventOnly(StringLookup.decode("", ""))
        }

        // Both the in-memory flag and the stored value are set false.
        RemoteFlags.showCameraGuide = false
        KeyValueStore.putBoolean(StringLookup.decode("", ""), false, true)

        binding = GuideCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SystemBarsHelper.applyTopMargin(binding.tvSkip, 10)

        // Skip goes straight to the main screen
        binding.tvSkip.setOnSafeClickListener {
            navigateToMain()
        }

        // Open requests the permission, or opens the permission settings page when the stored flag is set
        binding.tvOpen.setOnSafeClickListener {
            // Defaults to false, so the permission is requested when no value is stored.
            val openSettings = KeyValueStore.getBoolean(StringLookup.decode("", ""), false)
            if (!openSettings) {
                XXPermissions.with(this)
                    .permission(StringLookup.decode("", ""))
                    .request(PermissionCallback(this))
            } else {
                // The spread passes the single decoded string as the vararg permission list.
                XXPermissions.startPermissionActivity(
                    this, *arrayOf(StringLookup.decode("", ""))
                )
            }
        }

        // The placement depends on whether MainActivity is already open
        val placement = if (ActivityStack.containsActivity(MainActivity::class.java.name))
            StringLookup.decode("", "")
        else
            StringLookup.decode("", "")

        AdDisplay.showAd(
            container = binding.adBinding.adContainer,
            format = AdFormat.Native1,
            placement = placement,
            onFail = { binding.adBinding.loadingView.setVisibility(View.GONE) },
            onCallback = object : AdListenerAdapter() {
                override fun onAdShown() {
                    binding.adBinding.loadingView.setVisibility(View.VISIBLE)
                }

                override fun onAdFailed() {
                    binding.adBinding.loadingView.setVisibility(View.GONE)
                }

                override fun onAdImpression(
                    platform: Platform, unitId: String, revenue: Double
                ) {
                    // Calls the adapter's own handling before hiding the label.
                    super.onAdImpression(platform, unitId, revenue)
                    binding.adBinding.labelView.setVisibility(View.GONE)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Continue once the permission has been granted
        if (XXPermissions.isGranted(this, StringLookup.decode("", ""))) {
            navigateToMain()
        }
    }
}
