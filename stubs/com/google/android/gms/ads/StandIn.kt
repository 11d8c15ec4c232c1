// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): the shared part.
// Ads load on the main looper and fail with "no fill" when the system property `ads.noFill` is true;
// each shown ad fires its callbacks and a paid event worth `ads.valueMicros` micros (default 1000); a full-screen
// ad closes itself after `ads.closeMillis` ms (default 5000), so that a host without a user goes on.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

internal object StandIn {
    /** AdMob's own ad source id, so a served ad names the AdMob network. */
    const val SOURCE_ID = "5450213213286189855"
    val main = Handler(Looper.getMainLooper())

    fun load(loaded: () -> Unit, failed: (LoadAdError) -> Unit) {
        main.post {
            if (System.getProperty("ads.noFill").toBoolean()) failed(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
            else loaded()
        }
    }

    fun paid(listener: OnPaidEventListener?) =
        listener?.onPaidEvent(AdValue(System.getProperty("ads.valueMicros")?.toLongOrNull() ?: 1000L))

    fun response() = ResponseInfo(AdapterResponseInfo(SOURCE_ID, "AdMob Network"))

    /** The plain placeholder that stands for the ad's creative. */
    fun label(context: Context) = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/**
 * Holds only the value in micros, while the SDK's AdValue also gives a currency code and a
 * precision type.
 */
class AdValue(val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

class AdapterResponseInfo(val adSourceId: String, val adSourceName: String)

/**
 * Holds only the loaded adapter, while the SDK's ResponseInfo also gives a response ID and every
 * adapter tried.
 */
class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

open class AdRequest protected constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
