package app.ads.bridge

import android.view.View
import app.ads.host.AdHost
import app.ads.listener.AdListenerAdapter
import poly.ad.model.Platform

class AdEventLogger(private val host: AdHost) : AdListenerAdapter() {

    override fun onAdShown() {
        AdSlotVisibility.logAndSet("pFc6ENJhGJygUTAT\n", "0j5fZ5MFKbI=\n", host.first.primary, View.VISIBLE)
    }

    override fun onAdFailed() {
        AdSlotVisibility.logAndSet("q4pp1fkB8B+vjGPW\n", "3eMMorhlwTE=\n", host.first.primary, View.GONE)
    }

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        super.onAdImpression(platform, adId, ecpm)
        AdSlotVisibility.logAndSet("wYHY86VcXMrHhNzngVACiNONz8WA\n", "t+i9hOQ4beQ=\n", host.first.secondary, View.GONE)
    }
}
