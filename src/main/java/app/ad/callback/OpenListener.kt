/*
 * Tracks app-open ads shown for one placement and forwards loaded, request, impression and close
 * callbacks to an optional splash listener. Request and impression events are logged with OPEN as
 * the ad type and entry.key as the show type. After each impression, revenue is reported and an
 * open ad is reloaded.
 */
package app.ad.callback

import analytics.AdRevenueTracker
import analytics.EventTracker
import app.ads.listener.AdListenerAdapter
import app.splash.SplashAdListener
import strings.StringLookup as StringDecoder
import poly.ad.model.Platform
import adtype.AdType

/**
 * entry.key is the ad type actually shown; its Double value is not read here.
 */
class OpenListener(
    private val delegate: SplashAdListener?,
    private val placement: String,
    private val entry: Map.Entry<AdType, Double>,
) : AdListenerAdapter() {

    override fun onAdLoaded() {
        delegate?.onAdLoaded()
    }

    override fun onAdRequest(platform: Platform) {
        delegate?.onAdRequest(platform)
        EventTracker.logAdShowEvent(
            AdType.OPEN,
            placement,
            platform.name,
            entry.key
        )
    }

    override fun onAdImpression(platform: Platform, adSource: String, revenue: Double) {
        super.onAdImpression(platform, adSource, revenue)
        delegate?.onAdImpression(platform, adSource, revenue)
        EventTracker.logAdRevenueEvent(
            adType = AdType.OPEN,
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
        // Reloads OPEN whatever entry.key is, whereas InterShowListener reloads the shown type.
        AdDisplay.reload(AdType.OPEN)
    }

    override fun onClose() {
        delegate?.onClose()
    }
}
