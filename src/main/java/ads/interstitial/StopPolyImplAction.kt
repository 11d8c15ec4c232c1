/*
 * Stops the given ad manager when invoked; the type argument goes unused.
 */
package ads.interstitial

import adtype.AdType
import core.AdManager

internal object StopPolyImplAction : (AdType, AdManager) -> Unit {
    override fun invoke(adType: AdType, iPolyImpl: AdManager) {
        iPolyImpl.stop()
    }

}
