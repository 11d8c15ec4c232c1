/*
 * Holds the loaded interstitials and an AdState for each ad id, chooses which one to show, and
 * reports readiness and expected revenue to its AdManager caller. Ads arrive through preload,
 * AdLoader and AdLoaderDelegate.loadAd. They leave when a load fails or when ReloadRunnable runs
 * after a show. revenueCache is restored from Storage.prefs at construction, and findBestEntry
 * averages it per id to rank ads.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.reflect.TypeToken
import com.poly.control.model.Revenue
import java.math.BigDecimal
import json.GsonProvider
import core.AdManager
import core.RevenueCache
import core.Storage
import app.ads.listener.AdListener
import options.ShowOptions
import adtype.AdType

class InterstitialManager : AdManager {

    val ads = HashMap<String, InterstitialAd>()
    /**
     * An entry can exist without an ad in ads, either while loading or after a show, when loadedAt
     * is -1.
     */
    val adStates = HashMap<String, AdState>()
    val cacheExpiryMs = 60 * 60 * 1000   // 1小时
    var revenueCache = RevenueCache<Revenue>()
    /**
     * InterstitialLoadCallback posts ReloadRunnable through this handler so that the state changes
     * run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val loader = AdLoader()

    init {
        val key = InterstitialManager::class.java.simpleName + "_revenue_cache"
        val json = Storage.prefs.getString(key, null)
        // When nothing is stored, revenueCache stays empty.
        if (json != null) {
            revenueCache =
                GsonProvider.gson().fromJson(json, RevenueListType().type)
        }
    }

    override fun preload(context: Context, ids: Array<out String>) {
        loader.load(AdType.INTER, context, ids, AdLoaderDelegate(this, ids))
    }

    override fun show(
        context: Activity,
        sceneId: String,
        listener: AdListener,
        args: ShowOptions?
    ) {
        val entry = findBestEntry()
        // Every path with nothing to show reports back through listener.onAdLoaded().
        if (entry == null) {
            listener.onAdLoaded()
            return
        }
        val (id, state) = entry
        if (state == null) {
            listener.onAdLoaded()
            return
        }
        // The listener is set before showing so that InterstitialEventListener and ReloadRunnable
        // report to this caller.
        state.listener = listener
        val ad = ads[id]
        if (ad != null) {
            ad.show(context)
        } else {
            listener.onAdLoaded()
        }
    }

    override fun isReady(): Boolean {
        // A state counts here even if ads has no ad for it. A loading state with loadedAt 0 is
        // excluded because the current time minus 0 far exceeds cacheExpiryMs.
        val valid = adStates.filter { (_, state) ->
            state.loadedAt != -1L && System.currentTimeMillis() - state.loadedAt < cacheExpiryMs
        }
        return valid.isNotEmpty()
    }

    override fun onSceneChanged(sceneId: String) {

    }

    override fun hasPendingRefresh(): Boolean {
        val valid = adStates.filter { (_, state) ->
            state.loadedAt != -1L && System.currentTimeMillis() - state.loadedAt < cacheExpiryMs
        }
        return valid.isNotEmpty()
    }

    override fun getBestRevenue(): Double {
        val entry = findBestEntry()
        // Returns -1.0 when nothing can be shown, and 0.0 for a NaN average.
        val revenue = entry?.second?.revenue ?: -1.0
        if (revenue.isNaN()) {
            return 0.0
        }
        return revenue
    }

    /**
     * Only unexpired states whose ad is held take part. A state with priority 1 wins outright,
     * taken first in HashMap iteration order. Otherwise each id's cached revenues are averaged and
     * written into its AdState, which getBestRevenue and ReloadRunnable then read.
     */
    fun findBestEntry(): Pair<String, AdState?>? {
        val valid = adStates.filter { (id, state) ->
            state.loadedAt != -1L && System.currentTimeMillis() - state.loadedAt < cacheExpiryMs && ads[id] != null
        }
        if (valid.isEmpty()) {
            return null
        }
        // ads with priority 1 are taken first
        val prioritized = valid.filter { (_, state) -> state.priority == 1 }
        if (prioritized.isNotEmpty()) {
            val entry = prioritized.entries.first()
            return Pair(entry.key, entry.value)
        }
        // otherwise the ad with the highest revenue from the cache wins
        for (entry in valid) {
            var sum = 0.0
            for (revenue in revenueCache.list) {
                if (revenue.id == entry.key) sum += revenue.revenue
            }
            // An id with no cache entries gets 0.0.
            valid[entry.key]!!.revenue = sum
        }
        for (entry in valid) {
            try {
                val count = revenueCache.list.filter { it.id == entry.key }.size
                if (count != 0) {
                    // For example, entries of 0.002 and 0.004 sum to 0.006, and dividing by a
                    // count of 2 gives 0.003, rounded half-up to 9 decimals.
                    val average = BigDecimal(entry.value.revenue).divide(BigDecimal(count), 9, BigDecimal.ROUND_HALF_UP)
                    entry.value.revenue = average.toDouble()
                }
            } catch (e: Exception) {
            }
        }
        // On a tie, the first entry in iteration order wins.
        val best = valid.maxByOrNull { it.value.revenue }
        return if (best != null) Pair(best.key, best.value) else null
    }

    override fun stop() {
        loader.stop(AdType.INTER)
    }

    /**
     * Keeps the generic type so Gson can rebuild RevenueCache<Revenue>.
     */
    class RevenueListType : TypeToken<RevenueCache<Revenue>>()

}
