/*
 * Binds the scan screen: inflate passes the view to bind, which casts the root to FrameLayout and
 * looks up the camera preview, viewfinder, scanning image, flash, camera switch, zoom controls,
 * photo library and permission-guide stub.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.scan_fragment`, written by hand. */
class ScanFragmentBinding(
    val root: FrameLayout, val previewView: PreviewView, val viewFinder: View, val scanningImg: View,
    val flashImg: TextView, val switchCameraImg: TextView, val decreaseZoomImg: TextView, val seekBarZoom: SeekBar,
    val increaseZoomImg: TextView, val photoLibraryImg: TextView, val viewPermissionGuide: ViewStub,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.scan_fragment, parent, attach))

        /**
         * The flash, switch, zoom and library controls must be TextViews and seek_bar_zoom a
         * SeekBar, or the binding fails here; viewPermissionGuide holds the stub, whose views
         * appear only once it is inflated.
         */
        @JvmStatic
        fun bind(view: View) = ScanFragmentBinding(
            view as FrameLayout, view.findViewById(R.id.preview_view), view.findViewById(R.id.view_finder),
            view.findViewById(R.id.scanning_img), view.findViewById(R.id.flash_img), view.findViewById(R.id.switch_camera_img),
            view.findViewById(R.id.decrease_zoom_img), view.findViewById(R.id.seek_bar_zoom), view.findViewById(R.id.increase_zoom_img),
            view.findViewById(R.id.photo_library_img), view.findViewById(R.id.view_permission_guide),
        )
    }
}
