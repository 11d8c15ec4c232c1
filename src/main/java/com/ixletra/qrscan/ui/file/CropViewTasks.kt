package com.ixletra.qrscan.ui.file

import android.graphics.Bitmap
import android.net.Uri
import com.ixletra.qrscan.ui.widget.CustomCropImageView
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.Callable

/** Cuts the framed part of the picture. */
class CropFrame(private val view: CustomCropImageView) : Callable<Bitmap> {
    override fun call(): Bitmap? = view.croppedBitmap
}

/** Loads the picture at [uri] into the view. */
class LoadPicture(private val view: CustomCropImageView, private val uri: Uri) : Action {
    override fun run() = view.load(uri)
}

/** Dims the view while a task runs. */
class ShowLoading(private val view: CustomCropImageView) : Consumer<Disposable> {
    override fun accept(d: Disposable) {
        view.loading = true
    }
}

/** Lifts the dimming when the task ends. */
class HideLoading(private val view: CustomCropImageView) : Action {
    override fun run() {
        view.loading = false
    }
}
