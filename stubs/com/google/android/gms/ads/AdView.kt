// Stand-in for Google Mobile Ads' banner views (not served here): a loaded banner shows the plain "Ad"
// placeholder; once loaded and attached to a window it fires its impression and a paid event.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

open class BaseAdView(context: Context) : FrameLayout(context) {
    /**
     * Can be set any number of times and is never read, while the SDK allows the ad unit ID to be
     * set only once.
     */
    var adUnitId = ""
    var adListener: AdListener? = null
    var responseInfo: ResponseInfo? = null
        private set
    private var paidListener: OnPaidEventListener? = null
    private var impressed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidListener = listener }

    /**
     * Ignores the request and checks nothing first, while the SDK throws IllegalStateException
     * when the ad size or ad unit ID is unset.
     */
    fun loadAd(request: AdRequest) = StandIn.load({
        responseInfo = StandIn.response()
        removeAllViews()
        addView(StandIn.label(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        adListener?.onAdLoaded()
        impress()
    }, { adListener?.onAdFailedToLoad(it) })

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impress()
    }

    private fun impress() {
        if (!isAttachedToWindow || responseInfo == null || impressed) return
        impressed = true
        StandIn.main.post {
            adListener?.onAdImpression()
            StandIn.paid(paidListener)
        }
    }
}

class AdView(context: Context) : BaseAdView(context) {
    fun setAdSize(size: AdSize) {
        minimumHeight = (size.height * resources.displayMetrics.density).toInt()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

/** Loads native ads: the loaded ad goes to the native listener, then the ad listener hears onAdLoaded. */
class AdLoader private constructor(
    private val native: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener?,
    private val listener: AdListener?,
) {
    class Builder(context: Context, adUnitId: String) {
        private var native: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var listener: AdListener? = null
        fun forNativeAd(native: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { this.native = native }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(native, listener)
    }

    fun loadAd(request: AdRequest) = StandIn.load({
        native?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd(listener))
        listener?.onAdLoaded()
    }, { listener?.onAdFailedToLoad(it) })
}
