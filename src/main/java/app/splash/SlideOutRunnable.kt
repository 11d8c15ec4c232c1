/*
 * Slides the slider view across the full width of its track over 1.6 seconds.
 */
package app.splash

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ActivitySplashBinding

class SlideOutRunnable(layout: ConstraintLayout, private val binding: ActivitySplashBinding) : Runnable {
    private val view: View = layout

    override fun run() {
        binding.slider.animate().apply {
            duration = 1600L
            // The track width is read at run time, after layout.
            translationX(binding.track.width.toFloat())
            start()
        }
    }
}
