/*
 * Implements the loader callback for open ads and records load state per scene id in the shared
 * OpenAdCache. loadOpenAd first decides whether a load is needed by checking for a cached,
 * unexpired ad and the global ad filter. It then resets the scene's cache entry and starts a load
 * along one of two paths, which share a single OpenAdLoadCallback. isAvailable uses the same load
 * timestamp and expiry window as the reload check.
 */
package ads.interstitial

import adtype.AdType
import android.content.Context
import android.os.RemoteException
import com.google.android.gms.internal.ads.g50
import com.google.android.gms.internal.ads.gn
import com.google.android.gms.internal.ads.hh
import com.google.android.gms.internal.ads.p50
import com.google.android.gms.internal.ads.xl
import com.google.android.gms.internal.ads.xv
import p3.d4_2
import p3.e4
import p3.k0_2

/**
 * Loads open ads into the shared OpenAdCache, keyed by ad unit id.
 */
class OpenAdAdapter(
    private val cache: OpenAdCache,
    private val adUnitIds: Array<String>,
) : AdLoader.Callback {

    override fun loadOpenAd(
        sceneId: String,
        activity: Context,
        callBack: (Boolean) -> Unit,
        priority: Int
    ): Boolean {
        val entries = cache.cacheEntries
        // An ad that is already cached for this id is only reloaded once it has expired
        if (cache.loadedAds[sceneId] != null) {
            // A missing entry counts as timestamp 0, which is never treated as expired, so the
            // call returns false. Example: loadedAt 1000, now 5000 and expireMillis 3000 give 4000
            // >= 3000, so loading continues.
            val loadedAt = entries[sceneId]?.loadedAt ?: 0L
            if (!(loadedAt > 0L && System.currentTimeMillis() - loadedAt >= cache.expireMillis)) {
                return false
            }
        }
        //过滤掉不支持的类型
        val filter = PolymerizationManager.adFilter
        // With no filter set, every type passes. A filter that rejects OPEN stops the load before
        // the cache entry is touched.
        if (filter != null && !filter.accepts(AdType.OPEN)) {
            return false
        }
        // Replaces the scene's entry before loading, carrying over only retainedData and taking
        // the new priority; the other fields start as false and null.
        entries[sceneId] = AdCacheEntry(false, priority, entries[sceneId]?.retainedData, null)
        val context = activity.applicationContext
        val request = j3.f_2(j3.f_2.a_2())
        // One callback instance serves whichever load path runs below.
        val loadCallback = OpenAdLoadCallback(cache, sceneId, callBack, activity, adUnitIds)
        h4.l_2.i(context, "Context cannot be null.")
        h4.l_2.d("#008 Must be called on the main UI thread.")
        xl.a(context)
        if (gn.d.e() as Boolean) {
            val flag = xl.z9
            if (p3.r_2.d.c.a(flag) as Boolean) {
                // This path hands the load to an executor and returns true right away, skipping
                // the direct request below.
                g50.b.execute(l3.b(context, sceneId, request, loadCallback, 0))
                PolymerizationManager.logDebug("load open $sceneId")
                return true
            }
        }
        val requestData = request.a
        val adapter = xv()
        try {
            val adSize = e4.q()
            val manager = p3.p.f.b
            // A null client means no request is sent, yet the method still logs and returns true.
            val client = p3.g_2(manager, context, adSize, sceneId, adapter).d(context, false) as k0_2?
            if (client != null) {
                client.n3(hh(loadCallback, sceneId))
                client.e1(d4_2.a(context, requestData))
            }
        } catch (e: RemoteException) {
            // A RemoteException is only logged, and the caller still gets true.
            p50.i("#007 Could not call remote method.", e)
        }
        PolymerizationManager.logDebug("load open $sceneId")
        return true
    }

    override fun isAvailable(sceneId: String): Boolean {
        val loadedAt = cache.cacheEntries[sceneId]?.loadedAt ?: 0L
        // Available only with a positive timestamp younger than expireMillis. For example,
        // loadedAt 1000, now 3500 and expireMillis 3000 give 2500 < 3000, so the result is true.
        return loadedAt > 0L && System.currentTimeMillis() - loadedAt < cache.expireMillis
    }

    override fun preload(context: Context, adUnitIds: Array<String>) {
        // Loads the ids passed here, not the ones given to the constructor.
        cache.load(context, adUnitIds)
    }
}
