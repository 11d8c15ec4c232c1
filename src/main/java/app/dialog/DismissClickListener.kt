/*
 * Runs an ExitDialog's positive callback on click, then dismisses it without firing
 * dismissCallback.
 */
package app.dialog

import android.view.View

class DismissClickListener(private val dialog: ExitDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.positiveCallback?.also { dialog.dismissCallback = null }?.invoke()
        dialog.dismiss()
    }
}
