package app.ads.listener

import poly.ad.model.Platform

/**
 * No-op adapter for [AdListener], so subclasses can override only the
 * callbacks they care about.
 */
open class AdListenerAdapter : AdListener {

    override fun onAdRequest() {}

    override fun onAdShown() {}

    override fun onAdFailed() {}

    override fun onAdLoaded(platform: Platform, adId: String, ecpm: Double) {}

    override fun onAdClicked(platform: Platform) {}

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {}

    override fun onClose() {}

}
