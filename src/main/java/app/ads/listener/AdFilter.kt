package app.ads.listener

import adtype.AdType

/**
 * Decides whether an ad of a given [AdType] is accepted.
 */
fun interface AdFilter {

    /** Return `true` to allow the ad, `false` to suppress it. */
    fun accepts(adType: AdType): Boolean

}
