package app.ads.listener

import poly.ad.model.Platform

/**
 * Callbacks reported while an ad is handled.
 */
interface AdListener {

    fun onAdRequest(platform: Platform)

    fun onAdShown()

    fun onAdFailed()

    fun onAdLoaded()

    fun onAdClicked(platform: Platform)

    fun onAdImpression(platform: Platform, adId: String, ecpm: Double)

    fun onAdPaid(platform: Platform, adId: String, ecpm: Double)

    fun onAdRevenue(platform: Platform, adId: String, ecpm: Double)

    fun onClose()

}
