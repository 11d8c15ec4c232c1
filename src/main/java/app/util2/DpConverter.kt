package app.util2

import android.content.Context

object DpConverter {

    // Converts a dp value to pixels using the given context's display
    // density. Returns 0 on any error.
    fun dpToPx(context: Context, value: Int): Int {
        return try {
            (value * context.resources.displayMetrics.density + 0.5f).toInt()
        } catch (e: Exception) {
            0
        }
    }

}
