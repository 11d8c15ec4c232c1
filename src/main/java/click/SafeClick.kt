/*
 * Each call keeps its own last-handled time, so every view is debounced separately.
 */
package click

import android.os.SystemClock
import android.view.View

/** Time in which a second tap on the same view is ignored. */
const val CLICK_INTERVAL_MS = 500L

/** Click listener that ignores a tap that comes within [interval] ms of the last one handled. */
fun View.setOnSafeClickListener(interval: Long = CLICK_INTERVAL_MS, block: (View) -> Unit) {
    // Starting at minus the interval lets the first tap through; ignored taps leave last
    // unchanged, so taps at 0, 300 and 600 ms run at 0 and 600.
    var last = -interval
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block(view)
        }
    }
}

object ViewClicks {
    fun bind(view: View, block: (View) -> Unit) = view.setOnSafeClickListener(block = block)
}
