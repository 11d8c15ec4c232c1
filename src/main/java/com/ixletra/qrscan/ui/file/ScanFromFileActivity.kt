package com.ixletra.qrscan.ui.file

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.interop.d_2
import androidx.camera.camera2.interop.f_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.applovin.exoplayer2.a.n
import com.hjq.permissions.XXPermissions
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.ui.widget.CustomCropImageView
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.ActivityScanFromFileBinding
import click.setOnSafeClickListener as onClick
import f8.c
import f8.h_2
import fb.b
import java.util.concurrent.TimeUnit
import qb.e_2
import schedulers.SchedulerProvider
import sc.s0_2
import strings.StringLookup

class ScanFromFileActivity : BaseActivity() {
  var barcode: Barcode? = null

  lateinit var binding: ActivityScanFromFileBinding

  /**
   * Picked image.
   */
  var imageUri: Uri? = null

  /**
   * Host of subscribers live until the current cycle of the [Activity].
   */
  val compositeDisposable = b()

  /**
   * Scanner dependent disposables separated from common disposables
   */
  val scanDisposable = b()

  /**
   * Image picking task.
   */
  val pickImageLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
      uri?.let { loadImage(it) }
    }

  override fun onInitComplete() {
  }


  fun startScan() {
    if (barcode == null) {
      binding.tvOk.isEnabled = false
    }
    scanDisposable.e()
    // Crop the selected frame on the io scheduler, then decode the bitmap.
    val cropView = binding.ivCropView
    val cropTask = qb.b(qb.c(qb.d_2(c(cropView)), f8.b(cropView)), f8.a_2(cropView))
    val ioScheduler = wb.a_2.c ?: throw NullPointerException("scheduler is null")
    val croppedImage = e_2(cropTask, ioScheduler)
    val disposable = lb.d_2<Bitmap>(f_2(::scanBitmap))
    croppedImage.subscribe(disposable)
    scanDisposable.b(disposable)
  }

  fun loadImage(selectedImage: Uri) {
    imageUri = selectedImage
    val cropView = binding.ivCropView
    cropView.setInitialFrameScale(0.0f)
    val loadTask = mb.b(mb.d_2(mb.a_2(h_2(cropView, selectedImage)), f8.f_2(cropView)), f8.e_2(cropView))
    val ioScheduler = wb.a_2.c ?: throw NullPointerException("scheduler is null")
    val subscribedTask = mb.e_2(loadTask, ioScheduler)
    val mainScheduler = synchronized(SchedulerProvider::class.java) {
      if (SchedulerProvider.instance == null) {
        SchedulerProvider.instance = SchedulerProvider()
      }
      SchedulerProvider.instance!!.mainThread
    } ?: throw NullPointerException("scheduler is null")
    val observedTask: m7.b = mb.c(subscribedTask, mainScheduler)
    val disposable = lb.c(ba.a_2(this), androidx.activity.result.a_2(::handleLoadError))
    observedTask.subscribe(disposable)
    compositeDisposable.b(disposable)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(R.layout.activity_scan_from_file, null, false)
    var missingId = R.id.iv_crop_view
    val ivCropView = ViewBindings.findChildViewById<CustomCropImageView>(view, R.id.iv_crop_view)
    if (ivCropView != null) {
      missingId = R.id.toolbar
      val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
      if (toolbar != null) {
        missingId = R.id.tv_ok
        val tvOk = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_ok)
        if (tvOk != null) {
          val root = view as ConstraintLayout
          binding = ActivityScanFromFileBinding(root, ivCropView, toolbar, tvOk)
          setContentView(root)

          with(binding) {
            toolbar.setNavigationOnClickListener {
              onBackPressedDispatcher.onBackPressed()
            }
            toolbar.setOnMenuItemClickListener(
              n(
                this,
                this@ScanFromFileActivity
              )
            )

            tvOk.isEnabled = false
            tvOk.onClick {
              if (barcode != null) {
                sc.e_2.b(lifecycleScope, s0_2.b_3, ba.c(this@ScanFromFileActivity, null), 2)
              }
            }

            // Rescan after the finger is lifted from the crop frame.
            val touchUps = pb.d_2(ivCropView.touchEvents, d_2(TouchActionFilter))
            val computationScheduler = wb.a_2.b ?: throw NullPointerException("scheduler is null")
            val settledTouches = pb.c(touchUps, 300L, TimeUnit.MILLISECONDS, computationScheduler)
            val mainScheduler = synchronized(SchedulerProvider::class.java) {
              if (SchedulerProvider.instance == null) {
                SchedulerProvider.instance = SchedulerProvider()
              }
              SchedulerProvider.instance!!.mainThread
            }
            val touchDisposable = lb.e_2<MotionEvent>(
              androidx.core.view.inputmethod.a_2({ _: MotionEvent -> startScan() })
            )
            settledTouches.observeOn(mainScheduler).subscribe(touchDisposable)
            compositeDisposable.b(touchDisposable)

            // Handle intent action.
            var loadScanner = false
            var uri: Uri? = null

            intent?.let {
              if (it.action == StringLookup.decode("", "")) {
                val type = it.type ?: ""
                if (type.startsWith(StringLookup.decode("", ""))) {
                  val parcelableExtra = intent.getParcelableExtra<Parcelable>(StringLookup.decode("", ""))
                  if (parcelableExtra is Uri) {
                    uri = parcelableExtra
                  }
                }
              }

              if (it.action == StringLookup.decode("", "")) {
                val type = it.type ?: ""
                if (type.startsWith(StringLookup.decode("", ""))) {
                  uri = intent.data
                }
              }
            }

            uri?.let {
              loadImage(it)
              loadScanner = true
            }

            if (!loadScanner) {
              pickImageLauncher.launch(StringLookup.decode("", ""))
            }
          }
          return
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException(StringLookup.decode("", "") + resourceName)
  }

  override fun onDestroy() {
    super.onDestroy()
    scanDisposable.e()
    compositeDisposable.e()
  }


  object TouchActionFilter : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent) = event.action == MotionEvent.ACTION_UP
  }


  private fun handleLoadError(e: Throwable) {
    if (e is SecurityException) {
      XXPermissions.with(this)
        .permission(StringLookup.decode("", ""))
        .request(ba.b(this))
    }
  }

  private fun scanBitmap(result: Bitmap) {
    sc.e_2.b(lifecycleScope, s0_2.b_3, ba.d_2(this, result, null), 2)
  }
}
