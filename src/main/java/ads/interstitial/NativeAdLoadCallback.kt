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

    override fun onNativeAdLoaded(adUnit: NativeAd) {
        // The ad is kept both in the manager map and in the caller's ref.
        manager.ads[adId] = adUnit
        nativeAdRef.element = adUnit
        // The paid event bumps the shared showCount, and onShowed runs when it reaches 2.
        adUnit.setOnPaidEventListener(PaidEventCallback(manager, adId, showCount, onShowed))
    }
}
