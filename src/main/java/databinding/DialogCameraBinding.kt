/*
 * Inflates the camera dialog layout and looks its content, close and ok views up in one step;
 * there is no separate bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.dialog_camera`, written by hand. */
class DialogCameraBinding(val root: View, val clContent: LinearLayout, val tvClose: TextView, val tvOk: TextView) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): DialogCameraBinding {
            val view = inflater.inflate(R.layout.dialog_camera, parent, attach)
            // The root stays an untyped View.
            return DialogCameraBinding(view, view.findViewById(R.id.cl_content), view.findViewById(R.id.tv_close), view.findViewById(R.id.tv_ok))
        }
    }
}
