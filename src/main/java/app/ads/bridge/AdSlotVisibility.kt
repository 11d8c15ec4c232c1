/*
 * Writes a debug line under the Ads tag, then sets the view's visibility; callers pass a View
 * visibility constant.
 */
package app.ads.bridge

import android.util.Log
import android.view.View
import strings.StringLookup

/** Logs a hidden text and sets an ad slot's visibility. */
object AdSlotVisibility {
    @JvmStatic
    fun logAndSet(text: String, key: String, view: View, visibility: Int) {
        Log.d("Ads", StringLookup.decode(text, key))
        view.visibility = visibility
    }
}
