/*
 * Facade the screens use for ads. It stores the application and the remote config, starts loading
 * for the four ad kinds through PolymerizationManager, and routes show requests to the matching
 * manager. Loading state is read from AdLoader.loadedTypes, while readiness and revenue come from
 * each manager. Full-screen shows compare interstitial and open revenue and wait behind a dialog;
 * native and banner shows need a view inside an Activity.
 */
package app.ad.callback

import adformat.AdFormat
import ads.interstitial.AdLoader
import ads.interstitial.PolymerizationManager
import adtype.AdType
import analytics.RemoteConfigHelper
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.listener.AdListener
import app.ads.listener.AdListenerAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import options.ShowOptions
import poly.ad.model.Platform
import poly.ad.model.PolyConfig
import ui.AdLoadingDialog

/** What the screens call: starts the ad layer, answers whether ads are there and shows them at placements. */
object AdDisplay {
    private var app: Application? = null
    private var config: PolyConfig? = null

    val shownPlacements = mutableSetOf<String>()
    val showCounts = mutableMapOf<String, Int>()
    val nativeShowCounts = mutableMapOf<String, Int>()
    /** Placements that asked for an interstitial and have not shown one yet. */
    val pendingInterstitials = mutableSetOf<String>()
    val pendingKeys get() = pendingInterstitials
    val blockedKeys = mutableSetOf<String>()

    /** Loads every ad kind with the ad unit ids of the remote config. */
    fun init(app: Application) {
        this.app = app
        config = RemoteConfigHelper.getPolyConfig()
        // All is left out because it names no ad unit list.
        for (type in listOf(AdType.OPEN, AdType.INTER, AdType.NATIVE, AdType.BANNER)) reload(type)
    }

    fun reload(type: AdType) {
        // Nothing happens before init has stored the application.
        val app = app ?: return
        val ids = when (type) {
            AdType.OPEN -> config?.open
            AdType.INTER -> config?.inter
            AdType.NATIVE -> config?.native
            AdType.BANNER -> config?.banner
            else -> null
        } ?: emptyArray()
        // For an empty list the type is marked loaded at once, so isLoaded and awaitLoaded do not
        // wait on loads that never start.
        if (ids.isEmpty()) AdLoader.loadedTypes.value += type
        PolymerizationManager.loadPolymerization(app, false, ids, type)
    }

    /** Stops the loading of [type] (every type for All) and starts it again. */
    fun reset(type: AdType) {
        PolymerizationManager.stop(type)
        // With no stored application, reset only stops loading and returns; All reads the remote
        // config afresh through init.
        if (type == AdType.All) init(app ?: return) else reload(type)
    }

    /** Whether loading [type] has answered, with an ad or with none. */
    fun isLoaded(type: AdType) = type in AdLoader.loadedTypes.value

    suspend fun awaitLoaded(type: AdType) {
        // Returns at once if the type is already in the set; otherwise it suspends until the type
        // is added.
        AdLoader.loadedTypes.first { type in it }
    }

    /** Whether an ad of [type] is ready to show. */
    fun isAvailable(type: AdType) = PolymerizationManager.manager(type)?.isReady() == true

    fun isReady(type: AdType) = isAvailable(type)

    /** The type of [types] whose held ad pays best, with that revenue (-1 when none is held); the first wins a tie. */
    fun bestFullScreen(vararg types: AdType) =
        types.associateWith { PolymerizationManager.manager(it)?.getBestRevenue() ?: -1.0 }.entries.maxBy { it.value }

    /**
     * Shows the full-screen ad (interstitial or open) with the best revenue after a short wait; with none
     * the listener hears onAdLoaded at once.
     */
    fun showInterstitial(activity: AppCompatActivity, placement: String, listener: AdListener?) {
        // The placement is recorded as pending before the check, so it stays pending even when no
        // ad is shown.
        pendingInterstitials.add(placement)
        val best = bestFullScreen(AdType.INTER, AdType.OPEN)
        // A value of -1 means neither kind holds an ad. With INTER -1 and OPEN 0.2, OPEN wins with
        // 0.2 and the dialog path runs; a tie such as 0.4 and 0.4 picks INTER, which is listed
        // first.
        if (best.value < 0) {
            listener?.onAdLoaded()
            return
        }
        val dialog = AdLoadingDialog(activity)
        dialog.show()
        // The wait and the show run in the activity's lifecycle scope, so they are cancelled if
        // the activity is destroyed first.
        activity.lifecycleScope.launch { showInterAfterDelay(dialog, activity, best, placement, listener) }
    }

    fun showNative(container: ViewGroup, format: AdFormat, placement: String, onFail: () -> Unit, listener: AdListenerAdapter?) {
        val activity = activityOf(container)
        // The availability check happens here, so a missing ad reaches both onFail and the
        // listener's onAdFailed without the manager being called.
        if (activity == null || !isAvailable(AdType.NATIVE)) {
            onFail()
            listener?.onAdFailed()
            return
        }
        PolymerizationManager.showAd(activity, AdType.NATIVE, placement, NativeListener(placement, listener), ShowOptions(container, format))
    }

    fun showNative(container: ViewGroup, format: AdFormat, placement: String, onImpression: () -> Unit, onFail: () -> Unit) =
        showNative(container, format, placement, onFail, object : AdListenerAdapter() {
            override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
                // The caller's lambda runs after the adapter's own onAdImpression.
                super.onAdImpression(platform, adId, ecpm)
                onImpression()
            }
        })

    /**
     * loadNative, loadNativeAd and showAd are the same call as showNative under other names.
     */
    fun loadNative(container: ViewGroup, format: AdFormat, placement: String, onFail: () -> Unit, listener: AdListenerAdapter?) =
        showNative(container, format, placement, onFail, listener)

    fun loadNativeAd(view: ViewGroup, adFormat: AdFormat, placement: String, loadFailedAction: () -> Unit, listener: AdListenerAdapter?) =
        showNative(view, adFormat, placement, loadFailedAction, listener)

    fun showAd(container: ViewGroup, format: AdFormat, placement: String, onFail: () -> Unit, onCallback: AdListenerAdapter?) =
        showNative(container, format, placement, onFail, onCallback)

    fun loadBanner(bannerView: ViewGroup, placement: String) {
        // A view whose context chain holds no Activity is ignored silently; unlike showNative,
        // there is no readiness check here.
        val activity = activityOf(bannerView) ?: return
        PolymerizationManager.showAd(activity, AdType.BANNER, placement, BannerListener(placement, null), ShowOptions(bannerView))
    }

    fun showBanner(bannerView: ViewGroup, placement: String) = loadBanner(bannerView, placement)

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity appears; the chain
     * ends at null when a base context is not a wrapper.
     */
    private fun activityOf(view: ViewGroup) =
        generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?
}
