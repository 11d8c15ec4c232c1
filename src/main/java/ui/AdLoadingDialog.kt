/*
 * A progress spinner in a dialog that back presses and outside touches cannot dismiss.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The wait shown for a moment before a full-screen ad. */
class AdLoadingDialog(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
