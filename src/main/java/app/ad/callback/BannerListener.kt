/*
 * Turns banner ad callbacks for one placement into analytics. A request logs a show event. An
 * impression logs a revenue event and an ad event and reports revenue. A paid callback reports
 * revenue and logs an ad event again. Each of these calls also reaches an optional delegate,
 * except the paid callback.
 */
package app.ad.callback

import analytics.AdRevenueTracker
import analytics.EventTracker
import app.ads.listener.AdListener
import app.ads.listener.AdListenerAdapter
import strings.StringLookup as StringDecoder
import poly.ad.model.Platform
import adtype.AdType

/**
 * placement is sent as the entry point with every event; delegate may be null, in which case only
 * tracking happens.
 */
class BannerListener(
    private val placement: String,
    private val delegate: AdListener?
) : AdListenerAdapter() {

    override fun onAdImpression(platform: Platform, adSource: String, revenue: Double) {
        super.onAdImpression(platform, adSource, revenue)
        EventTracker.logAdRevenueEvent(
            adType = AdType.BANNER,
            entryPoint = placement,
            platform = platform.name,
            revenue = revenue,
            showType = AdType.BANNER
        )
        // The delegate hears of the impression only after the revenue event is logged, and before
        // revenue is reported.
        delegate?.onAdImpression(platform, adSource, revenue)
        AdRevenueTracker.logAdEvent(
            platform = platform,
            adType = AdType.BANNER,
            adSource = adSource,
            StringDecoder.decode("", ""),
            revenue = revenue
        )
        AdRevenueTracker.reportRevenue(revenue)
    }

    /**
     * Unlike onAdImpression, nothing here is forwarded to the delegate.
     */
    override fun onAdPaid(platform: Platform, adSource: String, revenue: Double) {
        super.onAdPaid(platform, adSource, revenue)
        AdRevenueTracker.reportRevenue(revenue)
        AdRevenueTracker.logAdEvent(
            platform = platform,
            adType = AdType.BANNER,
            adSource = adSource,
            StringDecoder.decode("", ""),
            revenue = revenue
        )
    }

    /**
     * Does not call super, so any base-class handling of requests is skipped; the show event is
     * logged before the delegate is told.
     */
    override fun onAdRequest(platform: Platform) {
        EventTracker.logAdShowEvent(AdType.BANNER, placement, platform.name, AdType.BANNER)
        delegate?.onAdRequest(platform)
    }
}
