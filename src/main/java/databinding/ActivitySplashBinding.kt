/*
 * Binds the splash screen: inflate creates the layout without a parent, and bind casts its root
 * and looks the progress bar, slider and track up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.activity_splash`, written by hand (no view-binding library here). */
class ActivitySplashBinding(val root: ConstraintLayout, val progress: ProgressBar, val slider: View, val track: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_splash, null, false))

        /**
         * bind can also take a view inflated elsewhere, as long as its root is a ConstraintLayout.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySplashBinding(
            view as ConstraintLayout, view.findViewById(R.id.progress), view.findViewById(R.id.slider), view.findViewById(R.id.track)
        )
    }
}
