/*
 * Tracks native ad callbacks for one placement. Shown, loaded and failed callbacks go straight to
 * an optional delegate. Requests and impressions also log analytics with NATIVE as the ad type and
 * BANNER as the show type. Each impression adds one to the placement's entry in
 * AdDisplay.nativeShowCounts and reports its revenue.
 */
package app.ad.callback

import analytics.AdRevenueTracker
import analytics.EventTracker
import app.ads.listener.AdListenerAdapter
import strings.StringLookup as StringDecoder
import poly.ad.model.Platform
import adtype.AdType

class NativeListener(
    private val placement: String,
    private val delegate: AdListenerAdapter?,
) : AdListenerAdapter() {

    override fun onAdShown() {
        delegate?.onAdShown()
    }

    override fun onAdLoaded() {
        delegate?.onAdLoaded()
    }

    override fun onAdFailed() {
        delegate?.onAdFailed()
    }

    override fun onAdImpression(platform: Platform, adSource: String, revenue: Double) {
        super.onAdImpression(platform, adSource, revenue)
        EventTracker.logAdRevenueEvent(
            adType = AdType.NATIVE,
            entryPoint = placement,
            platform = platform.name,
            revenue = revenue,
            showType = AdType.BANNER
        )
        delegate?.onAdImpression(platform, adSource, revenue)
        // A placement with no entry starts at 0, so its first impression stores 1.
        AdDisplay.nativeShowCounts[placement] = (AdDisplay.nativeShowCounts[placement] ?: 0) + 1
        AdRevenueTracker.reportRevenue(revenue)
        AdRevenueTracker.logAdEvent(
            platform = platform,
            adType = AdType.NATIVE,
            adSource = adSource,
            StringDecoder.decode("", ""),
            revenue = revenue
        )
    }

    /**
     * The show event is logged before the delegate hears of the request.
     */
    override fun onAdRequest(platform: Platform) {
        EventTracker.logAdShowEvent(AdType.NATIVE, placement, platform.name, AdType.BANNER)
        delegate?.onAdRequest(platform)
    }
}
