/*
 * When a native ad loads, stores it both in the manager's map by id and in the shared ref. It then
 * attaches a PaidEventCallback that shares the caller's showCount and onShowed.
 */
package ads.interstitial

import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

internal class NativeAdLoadCallback(
    private val manager: NativeAdManager,
    val adId: String,
    val nativeAdRef: Ref.ObjectRef<NativeAd?>,
    val showCount: Ref.IntRef,
    val onShowed: () -> Unit
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        manager.ads[adId] = ad
        nativeAdRef.element = ad
        ad.setOnPaidEventListener(PaidEventCallback(manager, adId, showCount, onShowed))
    }
}
