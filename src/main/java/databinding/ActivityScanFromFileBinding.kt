package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixletra.qrscan.ui.widget.CustomCropImageView

/** View binding of `R.layout.activity_scan_from_file`, written by hand (ScanFromFileActivity looks its views up). */
class ActivityScanFromFileBinding(
    val root: ConstraintLayout, val ivCropView: CustomCropImageView, val toolbar: Toolbar, val tvOk: AppCompatTextView,
)
