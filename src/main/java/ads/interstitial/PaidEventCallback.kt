/*
 * Records each paid event of a native ad. It converts the micros value to revenue, stores it on
 * the id's AdState, appends it to the manager's revenue cache and saves the whole cache as JSON.
 * Finally it counts the event toward showCount.
 */
package ads.interstitial

import ads.interstitial.PolymerizationManager.convertMicros
import ads.interstitial.PolymerizationManager.logDebug
import android.os.Looper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.poly.control.model.Revenue
import kotlin.jvm.internal.Ref
import json.GsonProvider
import core.Storage
import adtype.AdType

internal class PaidEventCallback(
    val manager: NativeAdManager,
    val adId: String,
    val showCount: Ref.IntRef,
    val onShowed: () -> Unit
) : OnPaidEventListener {
    override fun onPaidEvent(event: AdValue) {
        logDebug("Looper.getMainLooper()==Looper.myLooper() ${Looper.getMainLooper() == Looper.myLooper()} ")

        logDebug("NATIVE valueMicros ${event.valueMicros}")
        var revenue = convertMicros(event.valueMicros, AdType.NATIVE)
        // NaN becomes 0.0 so that the cache and the JSON hold a plain number.
        if (revenue.isNaN()) {
            revenue = 0.0
        }
        manager.adStates[adId]?.revenue = revenue

        val revenueModel = Revenue(
            id = adId,
            revenue = revenue
        )
        val list = manager.revenueCache
        list.add(revenueModel)
        Storage.save(
            NativeAdManager::class.java.simpleName + "_revenue_cache",
            GsonProvider.gson().toJson(list)
        )

        showCount.element = showCount.element + 1
        // onShowed fires only when the count is exactly 2, so it fires once per counter. Any later
        // events push the count past 2.
        if (showCount.element == 2) {
            onShowed()
        }
        logDebug("NATIVE Revenue: $revenue")
    }
}
