/*
 * Routes analytics events to Firebase Analytics, AppsFlyer, the EventLogger backend and the kit
 * EventTracker. Each public method picks a different subset of those sinks. Parameters arrive as
 * Pair varargs and are turned into a Bundle, a HashMap or a "key=value,…" string. KeyValueStore
 * keeps per-key flags so logEventOnce sends an event only until its flag is set.
 */
package analytics

import adtype.AdType
import android.os.Bundle
import android.text.TextUtils
import app.analytics.AppTracker.buildParams
import app.analytics.EventTracker as KitEventTracker
import logger.EventLogger
import app.util2.AppLogger
import app.util2.KeyValueStore
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixletra.qrscan.CTX
import strings.StringLookup
import java.util.HashMap

object EventTracker {
    /**
     * Passed as the tag to every AppLogger.debug call in this object.
     */
    @JvmField
    val LOG_TAG: String = StringLookup.decode("", "")

    @JvmStatic
    fun trackEvent(params: Array<out Pair<*, *>?>, event: String, isSubscribe: Boolean) {
        val bundle = Bundle()
        var showList = ""
        if (params.isNotEmpty()) {
            for (parameter in params) {
                // Null pairs are skipped; a non-null first or second that is not a String makes
                // the cast throw.
                if (parameter != null) {
                    val key = parameter.first as String?
                    val value = parameter.second as String?
                    showList += "$key=$value,"
                    bundle.putString(key, value)
                }
            }
            // Drops exactly one trailing character, so "a=1,b=2," becomes "a=1,b=2" when it
            // matches the decoded suffix.
            if (showList.endsWith(StringLookup.decode("", ""))) showList =
                showList.substring(0, showList.length - 1)
        }
        AppLogger.debug(StringLookup.decode("", "") + event + StringLookup.decode("", "") + isSubscribe + StringLookup.decode("", "") + showList, LOG_TAG)
        FirebaseAnalytics.getInstance(CTX.getApp()).logEvent(event, bundle)
        if (isSubscribe) KitEventTracker.trackEvent(
            "",
            event,
            showList
        ) else {
            // The joined string is parsed back into properties by buildParams for EventLogger.
            val properties = buildParams(showList, null)
            EventLogger.INSTANCE.logEvent(event, properties, 0L, false)
        }
    }

    @JvmStatic
    fun logAdShowEvent(adType: AdType, sceneId: String, platform: String, showType: AdType) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + platform + StringLookup.decode("", "") + sceneId, LOG_TAG)
        val showList = "Location=" + sceneId + ",Platform=" + platform + ",Style=" + showType.name
        // Only OPEN, NATIVE, INTER and BANNER are tracked; any other AdType gets just the debug
        // line.
        if (adType == AdType.OPEN) {
            KitEventTracker.trackEvent("jfae", showList, null)
        } else if (adType == AdType.NATIVE) {
            KitEventTracker.trackEvent("k2si", showList, null)
        } else if (adType == AdType.INTER) {
            KitEventTracker.trackEvent("oiti", showList, null)
        } else if (adType == AdType.BANNER) {
            KitEventTracker.trackEvent("ir89", showList, null)
        }
    }

    @JvmStatic
    fun logAdLoadEvent(adType: AdType, sceneId: String, isFirst: Boolean) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + isFirst + StringLookup.decode("", "") + sceneId, LOG_TAG)
        // Sample: sceneId "home", isFirst true gives "Location=home,isFirst=true".
        val showList = "Location=" + sceneId + ",isFirst=" + isFirst
        if (adType == AdType.OPEN) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.NATIVE) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.INTER) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.BANNER) {
            KitEventTracker.trackEvent("", showList, null)
        }
    }

    @JvmStatic
    fun logSubscribe(id: String) {
        AppLogger.debug(StringLookup.decode("", "") + id, LOG_TAG)
        KitEventTracker.trackEvent("", id, null)
    }

    @JvmStatic
    fun logAdRevenueEvent(
        adType: AdType,
        entryPoint: String,
        platform: String,
        revenue: Double,
        showType: AdType,
    ) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + platform + StringLookup.decode("", "") + entryPoint + StringLookup.decode("", "") + revenue, LOG_TAG)
        // Sample: "Location=home,Platform=x,Revenue=0.5,Style=BANNER", with revenue rendered by
        // Double's toString.
        val showList = "Location=" + entryPoint + ",Platform=" + platform + ",Revenue=" + revenue + ",Style=" + showType.name
        if (adType == AdType.OPEN) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.NATIVE) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.INTER) {
            KitEventTracker.trackEvent("", showList, null)
        } else if (adType == AdType.BANNER) {
            KitEventTracker.trackEvent("", showList, null)
        }
    }

    @JvmStatic
    fun logEventWithAppsFlyer(name: String, isOnce: Boolean = false) {
        // Sends to EventLogger and to Firebase with an empty Bundle; AppsFlyer is reached only
        // when isOnce is true.
        EventLogger.INSTANCE.logEvent(name, null, 0L, false)
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(CTX.getApp()).logEvent(name, bundle)
        if (isOnce) AppsFlyerLib.getInstance()
            .logEvent(CTX.getApp(), name, null)
        AppLogger.debug(StringLookup.decode("", "") + name, LOG_TAG)
    }

    @JvmStatic
    fun logEvent(event: String, vararg params: Pair<*, *>?) {
        // Non-subscribe route: Firebase plus EventLogger.
        trackEvent(params, event, false)
    }

    /** An event without parameters, to the in-house backend and Firebase. */
    @JvmStatic
    fun logPlainEvent(name: String) = logEventWithAppsFlyer(name)

    /**
     * Same path as logPlainEvent: EventLogger and Firebase, no AppsFlyer.
     */
    @JvmStatic
    fun logEventOnly(name: String) = logEventWithAppsFlyer(name)

    /** Sets the flag that [logEventOnce] keeps for [key]: false lets the event be sent again. */
    @JvmStatic
    fun setFlag(key: String, value: Boolean) = KeyValueStore.putBoolean(StringLookup.decode("", "") + key, value, false)

    @JvmStatic
    fun logAppsFlyerEvent(event: String, vararg params: Pair<*, *>?) {
        // An empty event name sends nothing, not even the debug line.
        if (TextUtils.isEmpty(event)) {
            return
        }
        val appsFlyerMap: MutableMap<String?, Any?> = HashMap()
        if (params.isNotEmpty()) {
            for (p in params) {
                // Null pairs are skipped; with duplicate keys the HashMap keeps the last value.
                if (p != null) appsFlyerMap[(p.first as String?)] = p.second
            }
        }
        AppLogger.debug(StringLookup.decode("", "") + event + StringLookup.decode("", "") + appsFlyerMap, LOG_TAG)
        AppsFlyerLib.getInstance().logEvent(CTX.getApp(), event, appsFlyerMap)
    }

    @JvmStatic
    fun logSubEvent(event: String, vararg params: Pair<*, *>?) {
        // Subscribe route: Firebase plus the kit tracker.
        trackEvent(params, event, true)
    }

    @JvmStatic
    fun logBundleEvent(bundle: Bundle, event: String) {
        // Firebase only; the caller's Bundle is passed unchanged.
        FirebaseAnalytics.getInstance(CTX.getApp()).logEvent(event, bundle)
        AppLogger.debug(StringLookup.decode("", "") + event, LOG_TAG)
    }

    @JvmStatic
    fun logEventOnce(key: String) {
        // The flag key is a decoded prefix plus key, the same form setFlag writes.
        val hasUploaded = KeyValueStore.getBoolean(StringLookup.decode("", "") + key)
        if (hasUploaded) return
        // Sends to all three sinks, AppsFlyer included, before the flag is set; an exception here
        // leaves the flag false so a later call retries.
        logEventWithAppsFlyer(key, true)
        KeyValueStore.putBoolean(StringLookup.decode("", "") + key, true, false)
    }
}
