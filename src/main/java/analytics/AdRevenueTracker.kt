/*
 * Keeps running ad-revenue totals in a key-value store and reports them to analytics services. For
 * each ad, logAdEvent sends the value (the passed revenue divided by 1000) to Firebase, to
 * logAppsFlyerEvent and to EventLogger, and counts interstitial and native ads for the first day
 * after install. reportRevenue adds a raw value to five stored accumulators, converts totals by
 * dividing by 1000, and fires milestone and threshold events. readDouble and storeDouble wrap
 * every store access, so a store failure only prints a stack trace and never reaches the caller.
 */
package analytics

import android.os.Bundle

import strings.StringLookup

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixletra.qrscan.CTX
import com.ixletra.qrscan.ScanApp

import app.util2.AppLogger
import app.util2.KeyValueStore

import logger.EventLogger

import app.analytics.EventTracker as KitEventTracker

import poly.ad.model.Platform

import com.google.gson.JsonObject

import adtype.AdType

object AdRevenueTracker {

    /**
     * Event names and tags are resolved once, when the object is first used, and are shared by
     * both reporting methods.
     */
    val logTag = StringLookup.lookup("", "")
    val interstitialCountTwoEvent = StringLookup.lookup("", "")
    val interstitialCountTwoEventAlt = StringLookup.lookup("", "")
    val interstitialCountThreeEvent = StringLookup.lookup("", "")
    val nativeCountThreeEvent = StringLookup.lookup("", "")
    val nativeCountTwoEvent = StringLookup.lookup("", "")
    /**
     * The revenueLevel names pair with the thresholds in reportRevenue, from 0.02 up to 1.0 of the
     * divided total.
     */
    val revenueLevel02 = StringLookup.lookup("", "")
    val revenueLevel04 = StringLookup.lookup("", "")
    val revenueLevel06 = StringLookup.lookup("", "")
    val revenueLevel08 = StringLookup.lookup("", "")
    val revenueLevel10 = StringLookup.lookup("", "")
    val revenueLevel15 = StringLookup.lookup("", "")
    val revenueLevel20 = StringLookup.lookup("", "")
    val revenueLevel30 = StringLookup.lookup("", "")
    val revenueLevel40 = StringLookup.lookup("", "")
    val revenueLevel50 = StringLookup.lookup("", "")
    val revenueLevel60 = StringLookup.lookup("", "")
    val revenueLevel70 = StringLookup.lookup("", "")
    val revenueLevel80 = StringLookup.lookup("", "")
    val revenueLevel90 = StringLookup.lookup("", "")
    val revenueLevel100 = StringLookup.lookup("", "")
    val dailyRevenueBundle = StringLookup.lookup("", "")
    val hourlyRevenueBundle = StringLookup.lookup("", "")
    val sessionRevenueBundle = StringLookup.lookup("", "")

    /**
     * A missing key or a store exception both come back as 0.0, so callers can add to the result
     * without checks.
     */
    fun readDouble(key: String): Double {
        return try {
            KeyValueStore.getStore(false).decodeDouble(key)
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Each call adds the same raw adValue to five accumulators and then re-evaluates every
     * threshold from the stored totals, not from adValue alone.
     */
    fun reportRevenue(adValue: Double) {
        storeDouble(StringLookup.lookup("", ""), readDouble(StringLookup.lookup("", "")) + adValue)
        storeDouble(StringLookup.lookup("", ""), readDouble(StringLookup.lookup("", "")) + adValue)
        storeDouble(StringLookup.lookup("", ""), readDouble(StringLookup.lookup("", "")) + adValue)
        storeDouble(StringLookup.lookup("", ""), readDouble(StringLookup.lookup("", "")) + adValue)
        storeDouble(StringLookup.lookup("", ""), readDouble(StringLookup.lookup("", "")) + adValue)

        val totalStored = readDouble(StringLookup.lookup("", ""))
        // Stored totals are raw sums, so dividing by 1000 rescales them; a stored 45.0 becomes
        // 0.045, while zero or negative totals are treated as 0.0.
        val totalRevenue = if (totalStored > 0) totalStored / 1000 else 0.0
        val sessionRevenue = if (readDouble(StringLookup.lookup("", "")) > 0) readDouble(StringLookup.lookup("", "")) / 1000 else 0.0
        val dailyRevenue = if (readDouble(StringLookup.lookup("", "")) > 0) readDouble(StringLookup.lookup("", "")) / 1000 else 0.0
        val hourlyRevenue = if (readDouble(StringLookup.lookup("", "")) > 0) readDouble(StringLookup.lookup("", "")) / 1000 else 0.0

        val currentTime = System.currentTimeMillis()

        // 86400000 ms is 24 hours, so milestone events are only considered during the first day
        // after ScanApp.getInstallTime().
        val isWithinTimeWindow = (currentTime - ScanApp.getInstallTime()) < 86400000L

        AppLogger.verbose(StringLookup.lookup("", "") + totalRevenue, StringLookup.lookup("", ""))

        // Every reached threshold is passed again on every call, so repeat suppression is left to
        // logEventOnce; with a total of 0.045, the 0.02 and 0.04 events are passed and the rest
        // are not.
        if (totalRevenue >= 0.02 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel02)
        if (totalRevenue >= 0.04 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel04)
        if (totalRevenue >= 0.06 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel06)
        if (totalRevenue >= 0.08 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel08)
        if (totalRevenue >= 0.1 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel10)
        if (totalRevenue >= 0.15 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel15)
        if (totalRevenue >= 0.2 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel20)
        if (totalRevenue >= 0.3 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel30)
        if (totalRevenue >= 0.4 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel40)
        if (totalRevenue >= 0.5 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel50)
        if (totalRevenue >= 0.6 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel60)
        if (totalRevenue >= 0.7 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel70)
        if (totalRevenue >= 0.8 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel80)
        if (totalRevenue >= 0.9 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel90)
        if (totalRevenue >= 1.0 && isWithinTimeWindow) EventTracker.logEventOnce(revenueLevel100)

        AppLogger.verbose(StringLookup.lookup("", "") + dailyRevenue, StringLookup.lookup("", ""))
        AppLogger.verbose(StringLookup.lookup("", "") + hourlyRevenue, StringLookup.lookup("", ""))
        AppLogger.verbose(StringLookup.lookup("", "") + sessionRevenue, StringLookup.lookup("", ""))

        // When the divided value reaches the threshold, a bundle with a fixed string and the value
        // as a float is logged, and then a stored value is reset to 0.0; for example, a stored
        // 12.0 gives 0.012, which passes 0.01 and triggers the event and the reset.
        if (dailyRevenue >= 0.01) {
            val bundle = Bundle()
            bundle.putString(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            bundle.putFloat(StringLookup.lookup("", ""), dailyRevenue.toFloat())
            EventTracker.logBundleEvent(bundle, dailyRevenueBundle)
            storeDouble(StringLookup.lookup("", ""), 0.0)
        }

        // Same pattern with a 0.05 threshold; a stored 40.0 gives 0.04 and sends nothing, so the
        // total keeps growing until a later call.
        if (hourlyRevenue >= 0.05) {
            val bundle = Bundle()
            bundle.putString(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            bundle.putFloat(StringLookup.lookup("", ""), hourlyRevenue.toFloat())
            EventTracker.logBundleEvent(bundle, hourlyRevenueBundle)
            storeDouble(StringLookup.lookup("", ""), 0.0)
        }

        // Same pattern with a 0.1 threshold.
        if (sessionRevenue >= 0.1) {
            val bundle = Bundle()
            bundle.putString(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            bundle.putFloat(StringLookup.lookup("", ""), sessionRevenue.toFloat())
            EventTracker.logBundleEvent(bundle, sessionRevenueBundle)
            storeDouble(StringLookup.lookup("", ""), 0.0)
        }
    }

    /**
     * The revenue is divided by 1000 before any reporting, so 2.5 is sent as 0.0025 in each
     * payload.
     */
    fun logAdEvent(platform: Platform, adType: AdType, adSource: String, placementName: String, revenue: Double) {

        val adValue = revenue / 1000
        val bundle = Bundle()
        bundle.putString(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
        bundle.putString(StringLookup.lookup("", ""), platform.name)
        bundle.putString(StringLookup.lookup("", ""), adType.name)
        bundle.putString(StringLookup.lookup("", ""), adSource)
        bundle.putString(StringLookup.lookup("", ""), placementName)
        bundle.putDouble(StringLookup.lookup("", ""), adValue)

        // firebase revenue
        FirebaseAnalytics.getInstance(CTX.getContext()).logEvent(StringLookup.lookup("", ""), bundle)

        // The full value and the placement are sent as one event, and the second call below sends
        // 0.8 of it, so 0.0025 becomes 0.002.
        EventTracker.logAppsFlyerEvent(
            StringLookup.lookup("", ""),
            StringLookup.lookup("", "") to adValue,
            StringLookup.lookup("", "") to placementName
        )

        // net revenue
        EventTracker.logAppsFlyerEvent(
            StringLookup.lookup("", ""),
            StringLookup.lookup("", "") to 0.8 * adValue,
            StringLookup.lookup("", "") to placementName
        )

        AppLogger.verbose(StringLookup.lookup("", "") + adValue, EventTracker.LOG_TAG)

        // Ad types other than the four mapped ones fall back to Unknown, so the rank below always
        // has a value.
        val adTrackType = mapOf(
            AdType.OPEN to KitEventTracker.AdType.Open,
            AdType.INTER to KitEventTracker.AdType.Interstitial,
            AdType.NATIVE to KitEventTracker.AdType.Native,
            AdType.BANNER to KitEventTracker.AdType.Banner
        )[adType] ?: KitEventTracker.AdType.Unknown

        val platformId = platform.id

        val params = JsonObject()
        // Failures while filling the JSON are printed and ignored, and the possibly partial object
        // is still logged on the next line.
        try {
            params.addProperty("vcl5", "pingBack")
            params.addProperty("", adTrackType.rank)
            params.addProperty("", adValue)
            params.addProperty("", platformId)
            params.addProperty("", 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventLogger.INSTANCE.logEvent(null, params, 0L, false)

        val currentTime = System.currentTimeMillis()
        val isWithinTimeWindow = (currentTime - ScanApp.getInstallTime()) < 86400000L

        // Within the first day, each interstitial adds one to a stored count; reaching 2 or 3
        // passes an event to logEventOnce, and the new count is written back after the check.
        if (isWithinTimeWindow && adType == AdType.INTER) {
            var count = KeyValueStore.getIntCached(StringLookup.lookup("", "")) + 1
            when (count) {
                2 -> EventTracker.logEventOnce(interstitialCountTwoEventAlt)
                3 -> EventTracker.logEventOnce(interstitialCountThreeEvent)
            }
            KeyValueStore.putInt(StringLookup.lookup("", ""), count, false)
        }

        // Native ads follow the same counting and use their own key and their own events for
        // counts 2 and 3; outside the window, neither count changes.
        if (isWithinTimeWindow && adType == AdType.NATIVE) {
            var count = KeyValueStore.getIntCached(StringLookup.lookup("", "")) + 1
            when (count) {
                2 -> EventTracker.logEventOnce(nativeCountTwoEvent)
                3 -> EventTracker.logEventOnce(nativeCountThreeEvent)
            }
            KeyValueStore.putInt(StringLookup.lookup("", ""), count, false)
        }
    }

    /**
     * Write failures are printed and swallowed, so a failed write leaves the old value and later
     * reads return it, or 0.0.
     */
    fun storeDouble(key: String, value: Double) {
        try {
            KeyValueStore.getStore(false).encode(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
