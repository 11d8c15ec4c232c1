/*
 * Load callback for one open ad unit. It stores the ad in the cache, answers AdLoader, and wires
 * the ad's paid and full-screen callbacks. The impression needs both the show and the paid event,
 * in either order, or else a dismissal; the counted flag makes it report only once.
 */
package ads.interstitial

import adtype.AdType
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import lifecycle.ActivityStack

/**
 * Keeps a loaded open ad. Once it has been shown and paid (or closed), the ad is dropped and its
 * listener hears the impression with the revenue.
 */
class OpenAdLoadCallback(
    val cache: OpenAdCache,
    val adId: String,
    val callback: (Boolean) -> Unit,
    context: Context,
    adIds: Array<String>,
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        PolymerizationManager.logDebug("OPEN onAdFailedToLoad ${error.message}")
        // Both maps lose the id, and the false answer makes AdLoader retry the list.
        cache.loadedAds.remove(adId)
        cache.cacheEntries.remove(adId)
        callback(false)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        cache.loadedAds[adId] = ad
        // The entry is looked up once here; if none exists for the id, the timing, revenue and
        // listener calls are all skipped.
        val entry = cache.cacheEntries[adId]
        entry?.loadedAt = System.currentTimeMillis()
        callback(true)
        val platform = PolymerizationManager.getAdPlatform(ad.responseInfo.loadedAdapterResponseInfo)
        var shown = false
        var paid = false
        var counted = false
        val impression = {
            if (!counted) {
                counted = true
                cache.loadedAds.remove(adId)
                entry?.loadedAt = -1L
                // Revenue is null until a paid event, so a dismissal before payment reports 0.0; a
                // paid event after that still records revenue but does not report again.
                entry?.listener?.onAdImpression(platform, adId, entry.revenue ?: 0.0)
            }
        }
        ad.setOnPaidEventListener {
            entry?.revenue = recordPaid(OpenAdCache::class.java, cache.revenueCache, adId, it, AdType.OPEN)
            paid = true
            if (shown) impression()
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdClicked() {
                entry?.listener?.onAdRequest(platform)
            }

            override fun onAdShowedFullScreenContent() {
                ActivityStack.lastAdShowTime = System.currentTimeMillis()
                shown = true
                if (paid) impression()
            }

            override fun onAdDismissedFullScreenContent() {
                // Closing counts as the impression when the shown-and-paid pair has not already
                // counted it, so onClose always follows an impression report.
                impression()
                entry?.listener?.onClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                entry?.listener?.onAdLoaded()
            }
        })
    }
}
