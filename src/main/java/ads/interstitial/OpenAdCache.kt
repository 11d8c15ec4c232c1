/*
 * Holds AppOpenAd objects and their entries per ad unit id, loaded through AdLoader with an
 * OpenAdAdapter. show picks the same way as the native manager and hands over to the ad. Marking
 * the ad shown and dropping it happen in OpenAdLoadCallback at the impression.
 */
package ads.interstitial

import adtype.AdType
import android.app.Activity
import android.content.Context
import app.ads.listener.AdListener
import com.google.android.gms.ads.appopen.AppOpenAd
import core.AdManager
import options.ShowOptions

/** App-open ads by ad unit id; like the interstitials, an ad is usable for an hour after its load. */
class OpenAdCache : AdManager {
    val cacheEntries = HashMap<String, AdCacheEntry>()
    val loadedAds = HashMap<String, AppOpenAd?>()
    val expireMillis = 60 * 60 * 1000L
    var revenueCache = storedRevenue(OpenAdCache::class.java)
    val loader = AdLoader()

    /**
     * Copies the ids into an Array<String>, the type that the Callback path of AdLoader takes.
     */
    override fun preload(context: Context, ids: Array<out String>) = load(context, arrayOf(*ids))

    override fun load(context: Context, ids: Array<String>) = loader.load(AdType.OPEN, context, ids, OpenAdAdapter(this, ids))

    /** A ready ad of priority 1, else the one with the best mean revenue. */
    private fun best(): String? {
        val usable = cacheEntries.filter { (id, entry) ->
            loadedAds[id] != null && entry.loadedAt > 0 && System.currentTimeMillis() - entry.loadedAt < expireMillis
        }
        // Priority 1 first, otherwise the best mean revenue; both need the ad object and a load
        // time under an hour old.
        return (usable.entries.firstOrNull { it.value.priority == 1 } ?: usable.entries.maxByOrNull { revenueCache.average(it.key) })?.key
    }

    override fun show(context: Activity, sceneId: String, listener: AdListener, args: ShowOptions?) {
        val id = best()
        val ad = id?.let { loadedAds[it] }
        if (ad == null) {
            // With no ad the listener hears onAdLoaded, not onAdFailed, which is the same answer
            // AdDisplay gives when no full-screen ad is held.
            listener.onAdLoaded()
            return
        }
        cacheEntries[id]?.listener = listener
        ad.show(context)
    }

    override fun isReady() = best() != null

    override fun onSceneChanged(sceneId: String) {}

    override fun hasPendingRefresh() = isReady()

    override fun getBestRevenue() = best()?.let { revenueCache.average(it) } ?: -1.0

    override fun stop() = loader.stop(AdType.OPEN)
}
