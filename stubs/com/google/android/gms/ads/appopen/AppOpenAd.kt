// Stand-in for Google Mobile Ads' app-open ad (not served here); see FullScreenAd.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.StandIn

class AppOpenAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        /**
         * The context and request are ignored, and only a main-looper turn passes before the
         * callback.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            StandIn.load({ callback.onAdLoaded(AppOpenAd(adUnitId)) }, callback::onAdFailedToLoad)
    }
}
