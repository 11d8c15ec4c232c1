package analytics

import ads.AdType
import android.os.Bundle
import android.text.TextUtils
import app.analytics.AppTracker
import app.analytics.PropertyBuilder
import app.report.EventLogger
import app.util2.AppLogger
import app.util2.KeyValueStore
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.internal.measurement.c2_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixletra.qrscan.CTX
import strings.StringLookup
import java.util.HashMap

object EventTracker {
    @JvmField
    val LOG_TAG: String = StringLookup.decode("", "")

    @JvmStatic
    fun trackEvent(params: Array<out zb.j_2<*, *>?>, event: String, isSubscribe: Boolean) {
        val bundle = Bundle()
        var showList = ""
        if (params.isNotEmpty()) {
            for (parameter in params) {
                if (parameter != null) {
                    val key = parameter.a as String?
                    val value = parameter.b as String?
                    showList += "$key=$value,"
                    bundle.putString(key, value)
                }
            }
            if (showList.endsWith(StringLookup.decode("", ""))) showList =
                showList.substring(0, showList.length - 1)
        }
        AppLogger.debug(StringLookup.decode("", "") + event + StringLookup.decode("", "") + isSubscribe + StringLookup.decode("", "") + showList, LOG_TAG)
        val measurement = FirebaseAnalytics.getInstance(CTX.getApp()).a
        measurement.b(c2_2(measurement, null, event, bundle, false))
        if (isSubscribe) AppTracker.trackEvent(
            "",
            event,
            showList
        ) else {
            val properties = PropertyBuilder.build(showList, null)
            EventLogger.instance.track(event, properties, 0L, false)
        }
    }

    @JvmStatic
    fun logAdShowEvent(adType: AdType, sceneId: String, platform: String, showType: AdType) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + platform + StringLookup.decode("", "") + sceneId, LOG_TAG)
        val showList = "Location=" + sceneId + ",Platform=" + platform + ",Style=" + showType.name
        if (adType == AdType.OPEN) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.NATIVE) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.INTER) {
            AppTracker.trackEvent("oiti", showList, null)
        } else if (adType == AdType.BANNER) {
            AppTracker.trackEvent("", showList, null)
        }
    }

    @JvmStatic
    fun logAdLoadEvent(adType: AdType, sceneId: String, isFirst: Boolean) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + isFirst + StringLookup.decode("", "") + sceneId, LOG_TAG)
        val showList = "Location=" + sceneId + ",isFirst=" + isFirst
        if (adType == AdType.OPEN) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.NATIVE) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.INTER) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.BANNER) {
            AppTracker.trackEvent("", showList, null)
        }
    }

    @JvmStatic
    fun logSubscribe(id: String) {
        AppLogger.debug(StringLookup.decode("", "") + id, LOG_TAG)
        AppTracker.trackEvent("", id, null)
    }

    @JvmStatic
    fun logAdRevenueEvent(
        adType: AdType,
        sceneId: String,
        platform: String,
        adQuotes: Double,
        showType: AdType,
    ) {
        AppLogger.debug(StringLookup.decode("", "") + adType.name + StringLookup.decode("", "") + platform + StringLookup.decode("", "") + sceneId + StringLookup.decode("", "") + adQuotes, LOG_TAG)
        val showList = "Location=" + sceneId + ",Platform=" + platform + ",Revenue=" + adQuotes + ",Style=" + showType.name
        if (adType == AdType.OPEN) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.NATIVE) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.INTER) {
            AppTracker.trackEvent("", showList, null)
        } else if (adType == AdType.BANNER) {
            AppTracker.trackEvent("", showList, null)
        }
    }

    @JvmStatic
    fun logEventWithAppsFlyer(name: String, isOnce: Boolean = false) {
        EventLogger.instance.track(name, null, 0L, false)
        val bundle = Bundle()
        val measurement = FirebaseAnalytics.getInstance(CTX.getApp()).a
        measurement.b(c2_2(measurement, null, name, bundle, false))
        if (isOnce) AppsFlyerLib.getInstance()
            .logEvent(CTX.getApp(), name, null)
        AppLogger.debug(StringLookup.decode("", "") + name, LOG_TAG)
    }

    @JvmStatic
    fun logEventWithParams(event: String, vararg params: zb.j_2<*, *>?) {
        trackEvent(params, event, false)
    }

    @JvmStatic
    fun logAppsFlyerEvent(event: String, vararg params: zb.j_2<*, *>?) {
        if (TextUtils.isEmpty(event)) {
            return
        }
        val appsFlyerMap: MutableMap<String?, Any?> = HashMap()
        if (params.isNotEmpty()) {
            for (p in params) {
                if (p != null) appsFlyerMap[(p.a as String?)] = p.b
            }
        }
        AppLogger.debug(StringLookup.decode("", "") + event + StringLookup.decode("", "") + appsFlyerMap, LOG_TAG)
        AppsFlyerLib.getInstance().logEvent(CTX.getApp(), event, appsFlyerMap)
    }

    @JvmStatic
    fun logSubEvent(event: String, vararg params: zb.j_2<*, *>?) {
        trackEvent(params, event, true)
    }

    @JvmStatic
    fun logBundleEvent(bundle: Bundle, event: String) {
        val measurement = FirebaseAnalytics.getInstance(CTX.getApp()).a
        measurement.b(c2_2(measurement, null, event, bundle, false))
        AppLogger.debug(StringLookup.decode("", "") + event, LOG_TAG)
    }

    @JvmStatic
    fun logEventOnce(key: String) {
        val hasUploaded = KeyValueStore.getBoolean(StringLookup.decode("", "") + key)
        if (hasUploaded) return
        logEventWithAppsFlyer(key, true)
        KeyValueStore.putBoolean(StringLookup.decode("", "") + key, true, false)
    }
}
