package androidx.room

import android.util.Log
import android.view.View
import strings.StringLookup

/** Logs a hidden text and sets a view's visibility (0 VISIBLE, 8 GONE). */
object g_2 {
    @JvmStatic
    fun e(text: String, key: String, view: View, visibility: Int) {
        Log.d("Ads", StringLookup.decode(text, key))
        view.visibility = visibility
    }
}
