package ads.interstitial

import ads.interstitial.PolymerizationManager.getAdPlatform
import ads.interstitial.PolymerizationManager.logDebug
import app.ads.listener.AdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref
import lifecycle.ActivityStack

/**
 * showCount is shared with the paid-event callback. Whichever event arrives second brings it to 2
 * and triggers onTwoShown once.
 */
internal class InterstitialEventListener(
    val showCount: Ref.IntRef,
    val onTwoShown: () -> Boolean,
    val loadListener: InterstitialLoadCallback,
    val manager: InterstitialManager,
    val adId: String
) : FullScreenContentCallback() {
    /** The screen that showed the ad; a reload that fails while it shows drops the id's state, not this. */
    private var shownTo: AdListener? = null

    override fun onAdClicked() {
        // A click is forwarded as onAdRequest with the adapter platform.
        manager.adStates[adId]?.listener?.onAdRequest(getAdPlatform(loadListener.responseInfo))
        logDebug("INTER onClicked ${loadListener.responseInfo}")
    }

    override fun onAdDismissedFullScreenContent() {
        // A shown ad whose paid event has not come is counted at its close.
        if (showCount.element < 2) {
            showCount.element = 2
            onTwoShown()
        }
        (shownTo ?: manager.adStates[adId]?.listener)?.onClose()
        logDebug("INTER close")
    }

    /**
     * A failed show is reported as onAdLoaded, as in InterstitialManager.show.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.adStates[adId]?.listener?.onAdLoaded()
        logDebug("INTER fail")
    }

    override fun onAdShowedFullScreenContent() {
        ActivityStack.lastAdShowTime = System.currentTimeMillis()
        shownTo = manager.adStates[adId]?.listener
        showCount.element = showCount.element + 1 // increment showCount
        if (showCount.element == 2) {
            onTwoShown() // runs once both the show and the paid event have happened
        }
        logDebug("INTER onShowed ${loadListener.responseInfo}")
    }

}
