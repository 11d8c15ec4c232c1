package app.ads.bridge

import android.view.View
import app.ads.host.AdHost
import app.ads.listener.AdListenerAdapter
import poly.ad.model.Platform

class SecondaryAdEventLogger(private val host: AdHost) : AdListenerAdapter() {

    override fun onAdShown() {
        AdSlotVisibility.logAndSet("AaaOwTwl2b0FoITC\n", "d8/rtn1B65M=\n", host.second.primary, View.VISIBLE)
    }

    override fun onAdFailed() {
        AdSlotVisibility.logAndSet("an1J0+UZ64pue0PQ\n", "HBQspKR92aQ=\n", host.second.primary, View.GONE)
    }

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        super.onAdImpression(platform, adId, ecpm)
        AdSlotVisibility.logAndSet("1qOdIHr4qcLQppk0XvT0gMSvihZf\n", "oMr4Vzucm+w=\n", host.second.secondary, View.GONE)
    }
}
