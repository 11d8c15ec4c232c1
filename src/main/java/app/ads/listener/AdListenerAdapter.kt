package app.ads.listener

import poly.ad.model.Platform

/**
 * No-op adapter for [AdListener], so subclasses can override only the
 * callbacks they care about.
 */
open class AdListenerAdapter : AdListener {

    override fun onAdRequest(platform: Platform) {}

    override fun onAdShown() {}

    override fun onAdFailed() {}

    override fun onAdLoaded() {}

    override fun onAdClicked(platform: Platform) {}

    /** The impression carries the revenue, so it also reaches [onAdRevenue]. */
    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        onAdRevenue(platform, adId, ecpm)
    }

    override fun onAdPaid(platform: Platform, adId: String, ecpm: Double) {}

    override fun onAdRevenue(platform: Platform, adId: String, ecpm: Double) {}

    override fun onClose() {}

}
