// Stand-in for Mintegral's interstitial handlers (com.mbridge.msdk, not served here): a load answers its listener
// on the main looper, and fails when the system property `ads.noFill` is true.
package com.mbridge.msdk.newinterstitial.out

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

interface NewInterstitialListener {
    fun onLoaded(unitId: String)
    fun onLoadFailed(unitId: String, message: String)
}

open class MBNewInterstitialHandler(context: Context, val placementId: String, val unitId: String) {
    private var listener: NewInterstitialListener? = null

    fun setInterstitialVideoListener(listener: NewInterstitialListener?) { this.listener = listener }

    fun load() {
        Handler(Looper.getMainLooper()).post {
            if (System.getProperty("ads.noFill").toBoolean()) listener?.onLoadFailed(unitId, "no fill")
            else listener?.onLoaded(unitId)
        }
    }
}

class MBBidNewInterstitialHandler(context: Context, placementId: String, unitId: String) :
    MBNewInterstitialHandler(context, placementId, unitId) {
    var extraInfo: JSONObject? = null
        private set

    fun setExtraInfo(info: JSONObject) { extraInfo = info }

    fun loadFromBid(token: String) = load()
}
