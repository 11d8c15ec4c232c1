/*
 * Ad callbacks for the splash. Each one removes the posted nextAction. Load and close then run it
 * at once, so the delayed copy does not also fire.
 */
package app.splash

import app.ads.listener.AdListenerAdapter
import app.ad.callback.AdDisplay
import com.ixletra.qrscan.ui.splash.SplashActivity
import lifecycle.ActivityStack
import poly.ad.model.Platform
import strings.StringLookup
import app.util2.AppLogger
import app.util2.KeyValueStore

class SplashAdListener(
    private val activity: SplashActivity,
    private val nextAction: Runnable,
    private val placementId: String,
) : AdListenerAdapter() {
    override fun onAdLoaded() {
        activity.waitingForAd = false
        AdDisplay.shownPlacements.add(placementId)
        activity.binding.root.removeCallbacks(nextAction)
        nextAction.run()
    }

    override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) {
        super.onAdImpression(platform, adId, ecpm)
        AppLogger.verbose(StringLookup.decode("", ""), StringLookup.decode("", ""))
        with(activity) {
            binding.root.removeCallbacks(nextAction)
            // An impression clears adLoaded and stores the impression time, then leaves continuing
            // to onClose.
            adLoaded = false
            KeyValueStore.putLong(
                System.currentTimeMillis(), StringLookup.decode("", "")
            )
        }
    }

    override fun onClose() {
        activity.waitingForAd = false
        // The gap is measured from ActivityStack.lastAdShowTime and is only logged.
        val gap = System.currentTimeMillis() - ActivityStack.lastAdShowTime
        AppLogger.verbose(
            StringLookup.decode("", "") + gap, StringLookup.decode("", "")
        )
        activity.binding.root.removeCallbacks(nextAction)
        // The splash continues only if an ad show time was recorded. A zero lastAdShowTime leaves
        // it waiting.
        if (ActivityStack.lastAdShowTime != 0L) {
            AppLogger.verbose(StringLookup.decode("", ""), StringLookup.decode("", ""))
            nextAction.run()
        }
    }
}
