// Stand-in for Mintegral's splash handler (com.mbridge.msdk, not served here): a preload succeeds unless the system
// property `ads.noFill` is true; show puts a plain "Ad" placeholder into the given group.
package com.mbridge.msdk.out

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject

class MBSplashHandler(val placementId: String, val unitId: String) {
    var extraInfo: JSONObject? = null
        private set
    private var loaded = false

    fun setExtraInfo(info: JSONObject) { extraInfo = info }

    fun preLoad() { loaded = !System.getProperty("ads.noFill").toBoolean() }

    fun preLoadByToken(token: String) = preLoad()

    fun show(group: ViewGroup) {
        if (!loaded) return
        loaded = false
        group.addView(TextView(group.context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
