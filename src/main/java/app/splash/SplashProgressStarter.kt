/*
 * Restarts the progress as a linear animation from the current progress to 100, timed to end at
 * the minimum show time.
 */
package app.splash

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.ixletra.qrscan.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref
import kotlin.math.max

class SplashProgressStarter(
    private val activity: SplashActivity,
    private val progress: Ref.IntRef,
    private val startTime: Long,
) : Runnable {
    override fun run() {
        // Removing the listeners first keeps the old animator's cancel and end callbacks from
        // firing.
        activity.runningAnimator?.removeAllListeners()
        activity.runningAnimator?.cancel()

        val start = progress.element
        val end = 100
        val animator = ValueAnimator.ofInt(start, end).apply {
            val elapsed = System.currentTimeMillis() - startTime
            val remaining = activity.minShowMillis - elapsed
            // Example: a minShowMillis of 3000 at 1200 ms elapsed gives 1800 ms. Past 3000 ms the
            // duration is 0, so the bar jumps straight to 100.
            duration = max(remaining, 0L)
            interpolator = LinearInterpolator()
            addUpdateListener(ScaledProgressListener(end, activity, progress))
        }
        activity.progressAnimator = animator
        animator.start()
    }
}
