/*
 * Copies the animated value, which already runs from 0 to 100, into the progress display and the
 * shared progress, then posts the jump check on each tick.
 */
package app.splash

import android.animation.ValueAnimator
import com.ixletra.qrscan.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

class SplashProgressListener(
    private val activity: SplashActivity,
    private val progress: Ref.IntRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A value of 37 gives 37.
        val percent = ((animation.animatedValue as Int).toFloat() / 100f * 100f).toInt()
        activity.updateProgress(percent)
        progress.element = percent
        activity.binding.root.post(activity.jumpRunnable)
    }
}
