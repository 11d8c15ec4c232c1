/*
 * initView runs after the dialog's view exists, so subclasses can find and bind views there; it
 * runs again whenever the view is recreated.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/** Base of the app's dialogs: [initView] runs once the view is made. */
abstract class BaseDialog : DialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    abstract fun initView()
}
