/*
 * Stand-in for CameraX (androidx.camera.core): the bound camera, which keeps its torch and zoom state.
 */
package androidx.camera.core

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ZoomState(val zoomRatio: Float, val maxZoomRatio: Float)

class CameraInfo internal constructor(maxZoom: Float) {
    val zoomState: LiveData<ZoomState> = MutableLiveData(ZoomState(1f, maxZoom))
    /** 1 = on, 0 = off, as CameraX's TorchState. */
    val torchState: LiveData<Int> = MutableLiveData(0)
}

class CameraControl internal constructor(private val info: CameraInfo) {
    fun enableTorch(torch: Boolean) = set(info.torchState, if (torch) 1 else 0)

    fun setZoomRatio(ratio: Float) {
        // Ratios outside 1 to max (8 back, 4 front) are clamped here. CameraX instead fails the
        // returned future and leaves the zoom unchanged.
        val max = info.zoomState.value!!.maxZoomRatio
        set(info.zoomState, ZoomState(ratio.coerceIn(1f, max), max))
    }

    private fun <T> set(data: LiveData<T>, value: T) {
        data as MutableLiveData<T>
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}

class Camera internal constructor(selector: CameraSelector) {
    val cameraInfo = CameraInfo(if (selector.isBack) 8f else 4f)
    val cameraControl = CameraControl(cameraInfo)
}
