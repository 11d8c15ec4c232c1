/*
 * Replaces an animation's interpolator with a LinearInterpolator when it starts, so progress grows
 * evenly with time instead of easing.
 */
package utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.LinearInterpolator

/** Makes a repeating animation (the scan line) run at an even speed on every loop. */
class LoopInterpolatorListener : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        animation.interpolator = LinearInterpolator()
    }
}
