package app.ads.listener

import poly.ad.model.Platform

/**
 * Callbacks reported while an ad is handled.
 */
interface AdListener {

    fun onAdRequest()

    fun onAdShown()

    fun onAdFailed()

    fun onAdLoaded(platform: Platform, adId: String, ecpm: Double)

    fun onAdClicked(platform: Platform)

    fun onAdImpression(platform: Platform, adId: String, ecpm: Double)

    fun onClose()

}
