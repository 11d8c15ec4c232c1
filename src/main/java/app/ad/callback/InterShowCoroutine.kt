/*
 * Shows an interstitial after a loading dialog and tracks what follows. showInterAfterDelay waits,
 * closes the dialog and hands PolymerizationManager an InterShowListener built from the chosen ad
 * type entry. That listener forwards callbacks to the caller's optional listener and logs show and
 * revenue events. On each impression it also updates the shared AdDisplay records for the
 * placement and reloads the ad type that was shown.
 */
package app.ad.callback

import androidx.appcompat.app.AppCompatActivity
import app.ads.listener.AdListener
import app.ads.listener.AdListenerAdapter
import ads.interstitial.PolymerizationManager
import poly.ad.model.Platform
import ui.AdLoadingDialog
import kotlinx.coroutines.delay
import adtype.AdType
import analytics.AdRevenueTracker
import analytics.EventTracker
import strings.StringLookup as StringDecoder

/**
 * best.key picks the ad type to show; its Double value is not read here or by InterShowListener.
 */
suspend fun showInterAfterDelay(
    dialog: AdLoadingDialog,
    activity: AppCompatActivity,
    best: Map.Entry<AdType, Double>,
    placement: String,
    listener: AdListener?,
) {
    // Waits one second before dismissing and showing the interstitial
    delay(1000)
    // delay is cancellable, so if the coroutine is cancelled during the wait the dialog stays open
    // and no ad is shown.
    dialog.dismiss()
    PolymerizationManager.showAd(
        activity = activity,
        adType = best.key,
        sceneId = placement,
        callBack = InterShowListener(listener, placement, best),
        null
    )
}

class InterShowListener(
    private val listener: AdListener?,
    private val placement: String,
    private val entry: Map.Entry<AdType, Double>,
) : AdListenerAdapter() {
    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdRequest(platform: Platform) {
        listener?.onAdRequest(platform)
        // The event keeps INTER as its ad type and entry.key as the show type, so the type
        // actually shown is recorded separately.
        EventTracker.logAdShowEvent(
            AdType.INTER,
            placement,
            platform.name,
            entry.key
        )
    }

    override fun onAdImpression(platform: Platform, adSource: String, revenue: Double) {
        super.onAdImpression(platform, adSource, revenue)
        listener?.onAdImpression(platform, adSource, revenue)
        EventTracker.logAdRevenueEvent(
            adType = AdType.INTER,
            entryPoint = placement,
            platform = platform.name,
            revenue = revenue,
            showType = entry.key
        )
        AdRevenueTracker.reportRevenue(revenue)
        AdRevenueTracker.logAdEvent(
            platform = platform,
            adType = entry.key,
            adSource = adSource,
            StringDecoder.decode("", ""),
            revenue = revenue
        )
        // Marks the placement as shown and bumps its count: an absent count becomes 1, a count of
        // 2 becomes 3. The placement is then dropped from the pending set and the same ad type is
        // reloaded.
        AdDisplay.shownPlacements.add(placement)
        AdDisplay.showCounts[placement] = (AdDisplay.showCounts[placement] ?: 0) + 1
        AdDisplay.pendingInterstitials.remove(placement)
        AdDisplay.reload(entry.key)
    }

    override fun onClose() {
        listener?.onClose()
    }
}
