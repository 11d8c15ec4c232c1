/*
 * Runs on the main handler after an interstitial is shown. It drops the ad, reports an impression
 * with the stored revenue, and preloads again when autoReload is set.
 */
package ads.interstitial

import ads.interstitial.PolymerizationManager.getAdPlatform
import android.content.Context

internal class ReloadRunnable(
    val manager: InterstitialManager,
    val adId: String,
    val listener: InterstitialLoadCallback,
    val context: Context,
    val adIds: Array<out String>,
    autoReload: Boolean
) : Runnable {
    override fun run() {
        manager.ads.remove(adId)
        manager.adStates[adId]?.listener?.onAdImpression(getAdPlatform(listener.responseInfo), adId, manager.adStates[adId]?.revenue ?: 0.0)
        // The value -1 hides the state from isReady and findBestEntry while keeping its listener
        // and autoReload for the next load.
        manager.adStates[adId]?.loadedAt = -1L
        if (manager.adStates[adId]?.autoReload == true) {
            manager.preload(context, adIds)
        }
    }
}
