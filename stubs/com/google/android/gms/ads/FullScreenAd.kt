// Stand-in for Google Mobile Ads (not served here): a full-screen ad is a plain placeholder dialog over the
// activity; showing it fires shown, impression and paid; closing it (tap, back or the time in StandIn) fires dismissed.
package com.google.android.gms.ads

import android.app.Activity
import android.app.Dialog

abstract class FullScreenAd internal constructor(val adUnitId: String) {
    val responseInfo = StandIn.response()
    private var paidListener: OnPaidEventListener? = null
    private var callback: FullScreenContentCallback? = null
    private var shown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidListener = listener }

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }

    fun show(activity: Activity) {
        if (shown || activity.isFinishing) {
            StandIn.main.post { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad can not be shown.", "com.google.android.gms.ads")) }
            return
        }
        shown = true
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // A tap closes the placeholder without calling onAdClicked, while in the SDK a tap reports
        // a click instead.
        dialog.setContentView(StandIn.label(activity).apply { setOnClickListener { dialog.dismiss() } })
        dialog.setOnDismissListener { callback?.onAdDismissedFullScreenContent() }
        dialog.show()
        StandIn.main.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, System.getProperty("ads.closeMillis")?.toLongOrNull() ?: 5000L)
        StandIn.main.post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            StandIn.paid(paidListener)
        }
    }
}
