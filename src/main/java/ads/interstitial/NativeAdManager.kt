/*
 * Keeps AdMob native ads per ad unit id, with an AdState for each, and loads them through
 * AdLoader. The load's listener only stamps loadedAt; an id is usable only when ads also holds its
 * NativeAd. adRef and the shared counter are handed to NativeAdLoadCallback. show picks by best()
 * and marks the state shown. The counter then runs onShowed once, which drops the ad, reports the
 * impression with the state's revenue and, with autoReload, loads the list again.
 */
package ads.interstitial

import adtype.AdType
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import app.ads.listener.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.sigmaplay.qrreader.barcodescanner.R
import core.AdManager
import kotlin.jvm.internal.Ref
import options.ShowOptions

/**
 * Native ads by ad unit id, each usable for an hour. A shown ad is put into the caller's container; once it
 * has made its impression and been paid, the listener hears the impression and the list is loaded again.
 */
class NativeAdManager : AdManager {
    val ads = HashMap<String, NativeAd>()
    val adStates = HashMap<String, AdState>()
    val cacheExpiryMs = 60 * 60 * 1000
    var revenueCache = storedRevenue(NativeAdManager::class.java)
    val loader = AdLoader()

    /**
     * Needs the ad object, a loaded state (loadedAt > 0, not the shown -1) and an age under
     * cacheExpiryMs, which is 3,600,000 ms.
     */
    private fun usable(id: String) = ads[id] != null && adStates[id].let {
        it != null && it.loadedAt > 0 && System.currentTimeMillis() - it.loadedAt < cacheExpiryMs
    }

    override fun preload(context: Context, ids: Array<out String>): Unit = loader.load(AdType.NATIVE, context, ids, object : AdLoader.Delegate {
        override fun onPreload(context: Context, adIds: Array<out String>) = preload(context, adIds)

        override fun isAdCached(adId: String) = usable(adId)

        override fun loadAd(adid: String, context: Context, callback: (success: Boolean) -> Unit, priority: Int): Boolean {
            if (PolymerizationManager.adFilter?.accepts(AdType.NATIVE) == false) return false
            // A fresh state with loadedAt 0 replaces any older one, so the id is not usable until
            // this load answers.
            adStates[adid] = AdState(autoReload = true, priority = priority, listener = null)
            // Handed to NativeAdLoadCallback; while its element is null, the platform lookups in
            // onShowed and onAdClicked get a null response info.
            val adRef = Ref.ObjectRef<NativeAd?>()
            val showCount = Ref.IntRef()
            // Removing the ad ends its usability even though its state may still hold a fresh
            // time; the revenue reported is whatever the state holds at that moment.
            val onShowed = {
                ads.remove(adid)
                val state = adStates[adid]
                state?.listener?.onAdImpression(PolymerizationManager.getAdPlatform(adRef.element?.responseInfo?.loadedAdapterResponseInfo), adid, state.revenue)
                if (state?.autoReload == true) preload(context, ids)
            }
            com.google.android.gms.ads.AdLoader.Builder(context.applicationContext, adid)
                .forNativeAd(NativeAdLoadCallback(this@NativeAdManager, adid, adRef, showCount, onShowed))
                .withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdLoaded() {
                        adStates[adid]?.loadedAt = System.currentTimeMillis()
                        callback(true)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        PolymerizationManager.logDebug("NATIVE onAdFailedToLoad ${error.message}")
                        // Both maps are cleared for the id, then the false answer makes AdLoader
                        // retry the list after RETRY_MS.
                        ads.remove(adid)
                        adStates.remove(adid)
                        callback(false)
                    }

                    override fun onAdImpression() {
                        // Only the second count runs onShowed; the same counter is given to
                        // NativeAdLoadCallback.
                        if (++showCount.element == 2) onShowed()
                    }

                    override fun onAdClicked() {
                        adStates[adid]?.listener?.onAdRequest(PolymerizationManager.getAdPlatform(adRef.element?.responseInfo?.loadedAdapterResponseInfo))
                    }
                }).build().loadAd(AdRequest.Builder().build())
            return true
        }
    })

    /** A usable ad of priority 1, else the one with the best mean revenue. */
    private fun best(): String? {
        // Example: usable a (priority 2, mean 0.5) and b (priority 3, mean 0.8) gives b; if a had
        // priority 1 it would win whatever b earns.
        val ready = adStates.filter { usable(it.key) }
        return (ready.entries.firstOrNull { it.value.priority == 1 } ?: ready.entries.maxByOrNull { revenueCache.average(it.key) })?.key
    }

    override fun show(context: Activity, sceneId: String, listener: AdListener, args: ShowOptions?) {
        val container = args?.container
        val id = best()
        val ad = id?.let { ads[it] }
        if (container == null || ad == null) {
            listener.onAdFailed()
            return
        }
        // Marking it -1 takes the ad out of best(), so it is not picked again or counted by
        // isReady.
        adStates[id]?.apply {
            this.listener = listener
            loadedAt = -1L
        }
        // Inflated without attaching so the container can be emptied first; the layout's root must
        // be a NativeAdView or the cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.ad_native, container, false) as NativeAdView
        view.setNativeAd(ad)
        container.removeAllViews()
        container.addView(view)
        listener.onAdLoaded()
        listener.onAdShown()
    }

    override fun isReady() = best() != null

    override fun onSceneChanged(sceneId: String) {}

    override fun hasPendingRefresh() = isReady()

    /**
     * The mean revenue of the ad best() would show, which is not always the highest, because a
     * priority-1 ad is reported even when another earns more.
     */
    override fun getBestRevenue() = best()?.let { revenueCache.average(it) } ?: -1.0

    override fun stop() = loader.stop(AdType.NATIVE)
}
