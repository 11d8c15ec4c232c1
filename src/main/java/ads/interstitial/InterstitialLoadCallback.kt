package ads.interstitial

import ads.interstitial.PolymerizationManager.logDebug
import android.content.Context
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.jvm.internal.Ref

class InterstitialLoadCallback(
    val manager: InterstitialManager,
    val adId: String,
    val callback: (Boolean) -> Unit,
    val context: Context,
    val adIds: Array<out String>
) : InterstitialAdLoadCallback() {
    var responseInfo: AdapterResponseInfo? = null
    val autoReload = true

    override fun onAdFailedToLoad(err: LoadAdError) {
        logDebug("INTER onAdFailedToLoad ${err.message}")
        manager.ads.remove(adId)
        // With the state removed, isAdCached reads loadedAt as 0 and returns false for this id.
        manager.adStates.remove(adId)
        callback.invoke(false)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        manager.ads[adId] = ad
        // This does nothing if no state exists. loadAd creates the state before starting
        // the load.
        manager.adStates[adId]?.loadedAt = System.currentTimeMillis()
        responseInfo = ad.responseInfo.loadedAdapterResponseInfo
        logDebug("INTER onAdLoaded $responseInfo")
        callback.invoke(true)

        // One counter per loaded ad, shared by the paid and full-screen callbacks, so the reload
        // is posted only after both have fired (or at the close, see InterstitialEventListener).
        val showCount = Ref.IntRef()
        val onShowed = {
            // callback on main thread then change adStates
            manager.mainHandler.post(ReloadRunnable(manager, adId, this, context, adIds, autoReload))
        }
        ad.setOnPaidEventListener(InterstitialPaidEventCallback(manager, adId, showCount, onShowed))
        ad.setFullScreenContentCallback(InterstitialEventListener(showCount, onShowed, this, manager, adId))
    }
}
