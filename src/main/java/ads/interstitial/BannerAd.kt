/*
 * Keeps AdMob banner views per ad unit id, loads them through AdLoader and picks one for a
 * container at show time. An entry is stored as soon as its load starts, but it only counts once
 * onAdLoaded stamps it, and then for an hour at most. Showing stamps it -1, which takes it out of
 * isReady, show and getBestRevenue. After the counted impression, the entry's autoReload decides
 * whether the whole list loads again.
 */
package ads.interstitial

import adtype.AdType
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads.listener.AdListener
import com.applovin.exoplayer2.b.c0_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import core.AdManager
import kotlin.jvm.internal.Ref
import options.ShowOptions

/**
 * Banners by ad unit id, loaded ahead and usable for an hour. A shown banner moves into the caller's
 * container; its first impression with its paid event reaches the listener as the impression, later paid
 * events as onAdPaid (see RevenueListener), and the list is loaded again.
 */
class BannerAd : AdManager {
    val cacheEntries = HashMap<String, AdCacheEntry>()
    var revenueCache = storedRevenue(BannerAd::class.java)
    val listeners = HashMap<String, AdListener>()
    val expireMillis = 60 * 60 * 1000L
    val loader = AdLoader()

    /**
     * Usable means loaded (loadedAt > 0, so neither pending at 0 nor shown at -1), still holding
     * its view and younger than expireMillis, which is 3,600,000 ms.
     */
    private fun usable(id: String) = cacheEntries[id].let {
        it != null && it.retainedData != null && it.loadedAt > 0 && System.currentTimeMillis() - it.loadedAt < expireMillis
    }

    override fun preload(context: Context, ids: Array<out String>): Unit = loader.load(AdType.BANNER, context, ids, object : AdLoader.Delegate {
        override fun onPreload(context: Context, adIds: Array<out String>) = preload(context, adIds)

        override fun isAdCached(adId: String) = usable(adId)

        override fun loadAd(adid: String, context: Context, callback: (success: Boolean) -> Unit, priority: Int): Boolean {
            // Returning false tells AdLoader this id did not start, so AdLoader waits for no
            // answer from it.
            if (PolymerizationManager.adFilter?.accepts(AdType.BANNER) == false) return false
            val adView = AdView(context.applicationContext)
            adView.adUnitId = adid
            adView.setAdSize(AdSize.BANNER)
            // The entry goes in before the request with loadedAt 0, so it is not usable until
            // onAdLoaded stamps it.
            val entry = AdCacheEntry(true, priority, adView, null)
            cacheEntries[adid] = entry
            // One counter is shared by this impression listener and the RevenueListener; onShowed
            // runs when the count here reaches exactly 2, so later impressions do not run it
            // again.
            val showCount = Ref.IntRef()
            // The reload asks again for every id of the list given to the outer preload, and only
            // while the entry's autoReload is true.
            val onShowed = {
                c0_2(this@BannerAd, adid, 4, adView).run()
                if (entry.autoReload) preload(context, ids)
            }
            adView.setOnPaidEventListener(RevenueListener(this@BannerAd, adid, showCount, onShowed, adView))
            adView.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                    entry.loadedAt = System.currentTimeMillis()
                    callback(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    PolymerizationManager.logDebug("BANNER onAdFailedToLoad ${error.message}")
                    // Dropping the entry keeps a failed view out of the cache; the false answer
                    // makes AdLoader schedule a retry.
                    cacheEntries.remove(adid)
                    callback(false)
                }

                override fun onAdImpression() {
                    if (++showCount.element == 2) onShowed()
                }

                override fun onAdClicked() {
                    entry.listener?.onAdRequest(PolymerizationManager.getAdPlatform(adView.responseInfo?.loadedAdapterResponseInfo))
                }
            }
            adView.loadAd(AdRequest.Builder().build())
            return true
        }
    })

    override fun show(context: Activity, sceneId: String, listener: AdListener, args: ShowOptions?) {
        val container = args?.container
        // The usable entry with the lowest priority number wins, so the first id of the last load
        // is preferred and revenue is not weighed here.
        val entry = cacheEntries.entries.filter { usable(it.key) }.minByOrNull { it.value.priority }?.value
        val adView = entry?.retainedData as? AdView
        if (container == null || adView == null) {
            listener.onAdFailed()
            return
        }
        entry.listener = listener
        entry.loadedAt = -1L
        // The listener is also kept under the view's identity hash as text, one key per AdView
        // instance.
        listeners[System.identityHashCode(adView).toString()] = listener
        (adView.parent as? ViewGroup)?.removeView(adView)
        // A view can have only one parent, so it was first taken out of any earlier one; the
        // container is then emptied so the banner is its only child.
        container.removeAllViews()
        container.addView(adView)
        listener.onAdLoaded()
        listener.onAdShown()
    }

    override fun isReady() = cacheEntries.keys.any { usable(it) }

    override fun onSceneChanged(sceneId: String) {}

    override fun hasPendingRefresh() = isReady()

    /**
     * The best mean stored revenue among usable ids, or -1.0 when none is usable.
     */
    override fun getBestRevenue() = cacheEntries.keys.filter { usable(it) }.maxOfOrNull { revenueCache.average(it) } ?: -1.0

    override fun stop() = loader.stop(AdType.BANNER)
}
