/*
 * Paid-event listener for an interstitial that stores the revenue on the ad's state and in the
 * saved cache.
 */
package ads.interstitial

import adtype.AdType
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import kotlin.jvm.internal.Ref

/** Paid event of a shown interstitial: records the revenue; the second of show and paid runs [onShowed]. */
internal class InterstitialPaidEventCallback(
    val manager: InterstitialManager,
    val adId: String,
    val showCount: Ref.IntRef,
    val onShowed: () -> Boolean
) : OnPaidEventListener {
    override fun onPaidEvent(event: AdValue) {
        manager.adStates[adId]?.revenue = recordPaid(InterstitialManager::class.java, manager.revenueCache, adId, event, AdType.INTER)
        // The counter is shared with the show side, and only reaching exactly 2 runs onShowed.
        if (++showCount.element == 2) onShowed()
    }
}
