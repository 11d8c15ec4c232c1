/*
 * Per-ad-unit bookkeeping that the managers read to decide usability and order: load time,
 * priority, listener and revenue.
 */
package ads.interstitial

import app.ads.listener.AdListener

/** State of one loaded ad unit: [loadedAt] is 0 until loaded and -1 once shown. */
class AdState(var autoReload: Boolean, var priority: Int, var listener: AdListener?) {
    var loadedAt = 0L
    var revenue = 0.0
}

/** The same for the open and banner caches; a banner entry keeps its loaded AdView in [retainedData] (open ads are kept in OpenAdCache.loadedAds). */
class AdCacheEntry(var autoReload: Boolean, var priority: Int, var retainedData: Any?, var listener: AdListener?) {
    var loadedAt = 0L
    /**
     * Null until a paid event records revenue; the open-ad impression reports null as 0.0.
     */
    var revenue: Double? = null
}
