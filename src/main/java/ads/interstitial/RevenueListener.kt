/*
 * Handles paid events from a banner AdView. It converts the micros into a revenue value, stores it
 * on the owner's cache entry and revenue list, and saves that list as JSON. It then notifies the
 * owner's listener registered for this view. The showCount reference is shared with the creator,
 * so each paid event advances a count that is also seen outside this class.
 */
package ads.interstitial

import adtype.AdType
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.poly.control.model.Revenue
import core.Storage
import json.GsonProvider
import kotlin.jvm.internal.Ref

class RevenueListener(
    private val owner: BannerAd,
    private val adUnitId: String,
    private val showCount: Ref.IntRef,
    private val onShowed: () -> Unit,
    private val adView: AdView
) : OnPaidEventListener {
    override fun onPaidEvent(event: AdValue) {
        val micros = event.valueMicros
        PolymerizationManager.logDebug("${AdType.BANNER.name} valueMicros $micros")
        var value = PolymerizationManager.convertMicros(micros, AdType.BANNER)
        // A NaN result is stored and reported as 0.0.
        if (value.isNaN()) {
            value = 0.0
        }
        // Only an existing cache entry for this ad unit gets the value.
        owner.cacheEntries[adUnitId]?.revenue = value

        val revenue = Revenue(adUnitId, value)
        owner.revenueCache.add(revenue)
        // Saves the whole list each time, under a key built from the BannerAd class name.
        Storage.save(
            BannerAd::class.java.simpleName + "_revenue_cache",
            GsonProvider.instance().toJson(owner.revenueCache)
        )
        PolymerizationManager.logDebug("${AdType.BANNER.name} Revenue: $value")
        // The event that brings the count to exactly 2 runs onShowed and skips the listener;
        // events at counts 1, 3 and later notify it.
        if (++showCount.element == 2) {
            onShowed.invoke()
            return
        }
        // Listeners are keyed by the view's identity hash as a string, and no match means no
        // notification.
        owner.listeners[System.identityHashCode(adView).toString()]
            ?.onAdPaid(
                PolymerizationManager.platformOf(adView.responseInfo?.loadedAdapterResponseInfo),
                adUnitId,
                value
            )
    }
}
