// Stand-in for Google Mobile Ads' native ads (not served here): the app's own layout shows the ad inside a
// NativeAdView; once the view holds the ad and is attached to a window, the ad fires its impression and a paid event.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.StandIn

/**
 * Carries no assets such as a headline, body or images, unlike the SDK's NativeAd, so a layout has
 * nothing to bind.
 */
class NativeAd internal constructor(private val listener: AdListener?) {
    val responseInfo = StandIn.response()
    private var paidListener: OnPaidEventListener? = null
    private var impressed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidListener = listener }

    fun destroy() { paidListener = null }

    internal fun impress() {
        if (impressed) return
        impressed = true
        StandIn.main.post {
            listener?.onAdImpression()
            StandIn.paid(paidListener)
        }
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var ad: NativeAd? = null

    fun setNativeAd(ad: NativeAd) {
        this.ad = ad
        if (isAttachedToWindow) ad.impress()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad?.impress()
    }
}
