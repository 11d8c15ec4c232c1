/*
 * Routes loading, showing and stopping of ads to one manager per ad type, and holds the global
 * config, filter and debug logging used by the other ad classes. The four managers are created
 * lazily, and the first lookup through the type map creates all of them at once. It also turns
 * paid-event micros into revenue values and maps an adapter's ad source id to a Platform.
 */
package ads.interstitial

import adtype.AdType
import android.app.Activity
import android.app.Application
import android.util.Log
import app.ads.listener.AdFilter
import app.ads.listener.AdListenerAdapter
import com.google.android.gms.ads.AdapterResponseInfo
import core.AdManager
import poly.ad.model.Platform
import settings.AdConfig
import options.ShowOptions
import java.math.BigDecimal

object PolymerizationManager {
    /**
     * Not read by the logging functions here, which check adConfig.logEnabled instead.
     */
    var debugEnabled: Boolean = false
    /**
     * A null config turns off both logging and test prices.
     */
    var adConfig: AdConfig? = null
    /**
     * Read by OpenAdAdapter before loading; null lets every type through.
     */
    var adFilter: AdFilter? = null

    private val interstitialAdLazy = lazy { InterstitialManager() }
    private val openAdLazy = lazy { OpenAdCache() }
    private val nativeAdLazy = lazy { NativeAdManager() }
    private val bannerAdLazy = lazy { BannerAd() }


    /**
     * Building this map reads every lazy above, so the first manager lookup creates all four
     * managers.
     */
    private val adManagersLazy = lazy {
        mapOf(
            AdType.OPEN to openAdLazy.value,
            AdType.INTER to interstitialAdLazy.value,
            AdType.NATIVE to nativeAdLazy.value,
            AdType.BANNER to bannerAdLazy.value,
        )
    }


    /**
     * 纯追踪
     */
    fun logDebugWithTag(tag: String, msg: String) {
        if (adConfig?.logEnabled == true) Log.d(tag, msg)
    }

    internal fun loadPolymerization(
        context: Application,
        debugEnabled: Boolean,
        adUnitIds: Array<String>,
        adType: AdType
    ) {
        // Empty id lists return before logging or touching the managers.
        if (adUnitIds.isEmpty()) {
            return
        }
        PolymerizationManager.logDebug("${adType.name} Polymerization load ${adUnitIds.contentToString()}")

        val adManager = getAdManagers()[adType]
        // Types without a manager, such as AdType.All, are ignored without any message.
        adManager?.load(context, adUnitIds)
    }

    private fun getAdManagers(): Map<AdType, AdManager> {
        return adManagersLazy.value
    }

    /**
     * Returns null for any type not in the map.
     */
    fun manager(adType: AdType) = getAdManagers()[adType]

    /** Stops the loading of one type, or of every type for [AdType.All]. */
    internal fun stop(adType: AdType) = getAdManagers().forEach { (type, impl) ->
        if (adType == AdType.All || adType == type) StopPolyImplAction(type, impl)
    }

    /**
     * 纯追踪
     */
    fun logDebug(msg: String) {
        if (adConfig?.logEnabled == true) Log.d("Polymerization", msg)
    }

    fun showAd(
        activity: Activity,
        adType: AdType,
        sceneId: String,
        callBack: AdListenerAdapter,
        adOptions: ShowOptions?
    ) {
        val adManager = getAdManagers()[adType]
        if (adManager != null) {
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    // Banner and native managers are told the new scene before show; other types
                    // go straight to show.
                    adManager.onSceneChanged(sceneId)
                }

                else -> {}
            }

            adManager.show(activity, sceneId, callBack, adOptions)
        } else {
            // With no manager for the type, the listener receives onAdLoaded at once and nothing
            // is shown.
            CallBackInvoker(callBack)()
        }
    }

    /** Converts {@link micro} to corresponding double value. */
    fun convertMicros(micro: Long, adType: AdType): Double {
        var usedMicro = micro
        val config = adConfig
        // Test prices apply only when both testPrices and logEnabled are set. The amount is picked
        // by the type's ordinal: ordinals 1 to 3 have their own values and any other ordinal gets
        // the default.
        if (config != null && config.testPrices && config.logEnabled) {
            logDebug("内网广告，返回测试价格")
            usedMicro = when (adType.ordinal) {
                1 -> 700000L
                2 -> 70000L
                3 -> 5000L
                else -> 2000L
            }

        }
        // Divides by 1000 to nine decimal places, rounding half up; for example, 2500 micros gives
        // 2.5 and 1 gives 0.001.
        return BigDecimal(usedMicro).divide(1000.toBigDecimal(), 9, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }

    /**
     * Keys are adapter adSourceId strings, and several ids can point to the same platform.
     */
    private val platformByAppId = mapOf(
        //facebook
        "11198165126854996598" to Platform.Facebook,
        //pangle
        "3525379893916449117" to Platform.Pangle,
        //applovin
        "1063618907739174004" to Platform.Applovin,
        "1328079684332308356" to Platform.Applovin,
        //mintegral
        "6250601289653372374" to Platform.Mintegral,
        "1357746574408896200" to Platform.Mintegral,
        //admob
        "5450213213286189855" to Platform.Admob,
        "7068401028668408324" to Platform.Admob,
        "6060308706800320801" to Platform.Admob,
        //inmobi
        "7681903010231960328" to Platform.Inmobi,
        "6325663098072678541" to Platform.Inmobi,
        //ironSource
        "6925240245545091930" to Platform.IronSource,
        //unity
        "4970775877303683148" to Platform.Unity,
    )

    fun platformOf(adapterInfo: AdapterResponseInfo?): Platform {
        if (adapterInfo == null) {
            return Platform.UnName
        }
        // A null adapter info and an id missing from the map both give Platform.UnName.
        return platformByAppId[adapterInfo.adSourceId] ?: Platform.UnName
    }

    /**
     * Gives the same result as platformOf.
     */
    fun getAdPlatform(adapterInfo: AdapterResponseInfo?) = platformOf(adapterInfo)
}
