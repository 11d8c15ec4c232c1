package ads.interstitial

import adtype.AdType
import core.IPolyImpl

/**
 * Stops whichever implementation it receives; the ad type is ignored.
 */
internal object StopPolyImplAction : (AdType, IPolyImpl) -> Unit {
    override fun invoke(adType: AdType, iPolyImpl: IPolyImpl) {
        iPolyImpl.stop()
    }

}
