/*
 * Runs on each progress tick to decide when the splash stops waiting for ads. It checks the open
 * or native ad plus the interstitial. It posts an AdCloseRunnable once progress reaches 100 or the
 * timeout is passed by more than a second. It restarts the progress early when the ads are ready.
 */
package app.splash

import adtype.AdType
import app.ad.callback.AdDisplay
import com.ixletra.qrscan.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref
import strings.StringLookup
import app.util2.AppLogger

class AdJumpRunnable(
    private val callbackRef: Ref.ObjectRef<((Boolean) -> Unit)?>,
    private val startTime: Long,
    private val isNative: Boolean,
    private val progress: Ref.IntRef,
    private val timeoutRef: Ref.IntRef,
    private val activity: SplashActivity,
    private val onDone: SplashProgressStarter,
) : Runnable {
    override fun run() {
        // A null callback means AdCloseRunnable has already delivered the result, so later ticks
        // do nothing.
        if (callbackRef.element == null) return
        val elapsed = System.currentTimeMillis() - startTime
        val adCanShow = Ref.BooleanRef()

        // All four checks are always queried before the results are combined
        val allAdsReady = if (!isNative) {
            val openLoaded = AdDisplay.isLoaded(AdType.OPEN)
            val openAvailable = AdDisplay.isAvailable(AdType.OPEN)
            val interLoaded = AdDisplay.isLoaded(AdType.INTER)
            val interAvailable = AdDisplay.isAvailable(AdType.INTER)
            // adCanShow is shared with AdCloseRunnable and becomes the flag passed to the
            // callback.
            adCanShow.element = openAvailable
            openLoaded && openAvailable && interLoaded && interAvailable
        } else {
            val nativeLoaded = AdDisplay.isLoaded(AdType.NATIVE)
            val nativeAvailable = AdDisplay.isAvailable(AdType.NATIVE)
            val interLoaded = AdDisplay.isLoaded(AdType.INTER)
            val interAvailable = AdDisplay.isAvailable(AdType.INTER)
            adCanShow.element = nativeLoaded || nativeAvailable
            nativeLoaded && nativeAvailable && interLoaded && interAvailable
        }

        // Example: with a 5000 ms timeout, an elapsed time of 6001 ms posts the close even at 40%
        // progress. This does not return, so the checks below still run.
        if (progress.element >= 100 || elapsed > timeoutRef.element + 1000) {
            activity.binding.root.post(
                AdCloseRunnable(
                    activity,
                    callbackRef,
                    adCanShow
                )
            )
        }

        // With every ad ready, the bar finishes after minShowMillis. With only a showable ad, it
        // waits past timeoutMillis instead. A null runningAnimator skips both.
        if (allAdsReady && activity.runningAnimator != null && elapsed > activity.minShowMillis) {
            AppLogger.verbose(StringLookup.decode("", "") + elapsed, StringLookup.decode("", ""))
            activity.cancelProgress()
            onDone.run()
        } else if (adCanShow.element && activity.runningAnimator != null && elapsed > activity.timeoutMillis) {
            AppLogger.verbose(
                StringLookup.decode("", "") + activity.minShowMillis + StringLookup.decode("", "") + elapsed,
                StringLookup.decode("", "")
            )
            activity.cancelProgress()
            onDone.run()
        }
    }
}
