package com.ixletra.qrscan.ui.file

import android.graphics.Bitmap
import analyzer.MLKitQRAnalyzer
import com.hjq.permissions.OnPermissionCallback
import com.ixletra.qrscan.ui.result.ScanResultActivity
import io.reactivex.rxjava3.functions.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.saveScanned

/** The picture has loaded: scan it. */
class ScanLoadedPicture(private val activity: ScanFromFileActivity) : Action {
    override fun run() = activity.startScan()
}

/** The storage permission came back: load the picture again once granted. */
class ReloadWhenGranted(private val activity: ScanFromFileActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        activity.imageUri?.let(activity::loadImage)
    }
}

/** OK: keeps the code in the history and opens its result. */
class SaveAndOpenResult(private val activity: ScanFromFileActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val barcode = activity.barcode?.saveScanned() ?: return
        withContext(Dispatchers.Main) { ScanResultActivity.start(activity, barcode, null, false) }
    }
}

/** Reads the code in the cut part; one found enables OK. */
class ScanCutPicture(private val activity: ScanFromFileActivity, private val bitmap: Bitmap) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val barcode = MLKitQRAnalyzer.decode(bitmap) ?: return
        withContext(Dispatchers.Main) {
            activity.barcode = barcode
            activity.binding.tvOk.isEnabled = true
        }
    }
}
