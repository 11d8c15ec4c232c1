/*
 * Connects InterstitialManager to the AdLoader.Delegate callbacks. Preloading goes back to the
 * manager, and cache checks read the loadedAt timestamp in the manager's AdState for an id. loadAd
 * starts a load for one id. It writes a fresh AdState before calling InterstitialAd.load so that
 * the InterstitialLoadCallback has a state on which to stamp loadedAt.
 */
package ads.interstitial

import ads.interstitial.PolymerizationManager.logDebug
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import adtype.AdType

internal class AdLoaderDelegate(
    val manager: InterstitialManager,
    val adIds: Array<out String>,
) : AdLoader.Delegate {

    override fun onPreload(context: Context, adIds: Array<out String>) {
        manager.preload(context, adIds)
    }

    override fun isAdCached(adId: String): Boolean {
        // A missing state or a loadedAt of 0 counts as not cached, and so does the -1 that
        // ReloadRunnable sets after a show. For example, an ad loaded 30 minutes ago gives
        // 1,800,000 < 3,600,000, so it counts as cached.
        val loadedAt = manager.adStates[adId]?.loadedAt ?: 0
        return loadedAt > 0
                && System.currentTimeMillis() - loadedAt < manager.cacheExpiryMs
    }

    override fun loadAd(
        adid: String,
        context: Context,
        callback: (success: Boolean) -> Unit,
        priority: Int
    ): Boolean {
        // a held ad is only loaded again once it has expired
        if (manager.ads[adid] != null) {
            val loadedAt = manager.adStates[adid]?.loadedAt ?: 0L
            // While an ad is held, the load goes on only if loadedAt is positive and at least
            // cacheExpiryMs old. A held ad whose loadedAt is 0 or -1 returns false.
            if (!(loadedAt > 0 && System.currentTimeMillis() - loadedAt >= manager.cacheExpiryMs)) {
                return false
            }
        }
        if (PolymerizationManager.adFilter?.accepts(AdType.INTER) == false) {
            return false
        }
        // Replaces any older state and carries over only the listener, so the listener that show
        // set still gets later callbacks. All other fields start from AdState's defaults.
        manager.adStates[adid] = AdState(autoReload = true, priority = priority, listener = manager.adStates[adid]?.listener)
        // Only the load gets the application context. The callback keeps the given context for the
        // preload it triggers later.
        val applicationContext = context.applicationContext
        InterstitialAd.load(
            applicationContext, adid, AdRequest.Builder().build(),
            InterstitialLoadCallback(
                manager,
                adid,
                callback,
                context,
                adIds
            )
        )
        logDebug("load inter $adid")
        return true
    }
}
