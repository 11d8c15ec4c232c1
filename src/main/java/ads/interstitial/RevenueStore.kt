/*
 * Loads and saves each manager's revenue history in storage, and averages it per ad unit id for
 * picking ads.
 */
package ads.interstitial

import adtype.AdType
import com.google.android.gms.ads.AdValue
import com.poly.control.model.Revenue
import core.RevenueCache
import core.Storage
import json.GsonProvider

/** The revenue cache that [owner] stored under "<Class>_revenue_cache", or an empty one. */
internal fun storedRevenue(owner: Class<*>): RevenueCache<Revenue> =
    Storage.prefs.getString(owner.simpleName + "_revenue_cache", null)
        ?.let { GsonProvider.gson().fromJson(it, InterstitialManager.RevenueListType().type) } ?: RevenueCache()

/** Adds a paid event of [adId] to [cache], stores the cache for [owner] and gives the revenue (NaN as 0). */
internal fun recordPaid(owner: Class<*>, cache: RevenueCache<Revenue>, adId: String, value: AdValue, type: AdType): Double {
    // A NaN from the conversion is stored as 0.0 so it does not spoil later averages.
    val revenue = PolymerizationManager.convertMicros(value.valueMicros, type).let { if (it.isNaN()) 0.0 else it }
    cache.add(Revenue(adId, revenue))
    // The whole cache is written again on every paid event, under a key such as
    // BannerAd_revenue_cache.
    Storage.save(owner.simpleName + "_revenue_cache", GsonProvider.gson().toJson(cache))
    PolymerizationManager.logDebug("${type.name} Revenue: $revenue")
    return revenue
}

/** The mean stored revenue of [adId], 0 when it has none. */
internal fun RevenueCache<Revenue>.average(adId: String) =
    list.filter { it.id == adId }.map { it.revenue }.average().let { if (it.isNaN()) 0.0 else it }
