package app.ads.bridge

import app.ads.host.AdHost
import app.ads.listener.AdListenerAdapter
import poly.ad.model.Platform

class SecondaryAdEventLogger(private val host: AdHost) : AdListenerAdapter() {

    override fun onAdShown() {
        androidx.room.g_2.e("AaaOwTwl2b0FoITC\n", "d8/rtn1B65M=\n", host.second.primary, 0)
    }

    override fun onAdFailed() {
        androidx.room.g_2.e("an1J0+UZ64pue0PQ\n", "HBQspKR92aQ=\n", host.second.primary, 8)
    }

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        super.onAdImpression(platform, adId, ecpm)
        androidx.room.g_2.e("1qOdIHr4qcLQppk0XvT0gMSvihZf\n", "oMr4Vzucm+w=\n", host.second.secondary, 8)
    }
}
