package app.ads.bridge

import app.ads.host.AdHost
import app.ads.listener.AdListenerAdapter
import poly.ad.model.Platform

class AdEventLogger(private val host: AdHost) : AdListenerAdapter() {

    override fun onAdShown() {
        androidx.room.g_2.e("pFc6ENJhGJygUTAT\n", "0j5fZ5MFKbI=\n", host.first.primary, 0)
    }

    override fun onAdFailed() {
        androidx.room.g_2.e("q4pp1fkB8B+vjGPW\n", "3eMMorhlwTE=\n", host.first.primary, 8)
    }

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        super.onAdImpression(platform, adId, ecpm)
        androidx.room.g_2.e("wYHY86VcXMrHhNzngVACiNONz8WA\n", "t+i9hOQ4beQ=\n", host.first.secondary, 8)
    }
}
