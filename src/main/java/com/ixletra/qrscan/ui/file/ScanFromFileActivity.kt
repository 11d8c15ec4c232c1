/*
 * Lets the user pick an image or receive one through an incoming intent, shows it in a crop view,
 * and decodes a barcode from the cropped region. loadImage loads the picture on the io scheduler
 * and, on success, hands off to ScanLoadedPicture. startScan crops the current frame off the main
 * thread and passes the bitmap to scanBitmap, which launches ScanCutPicture in a coroutine.
 * Lifting a finger from the crop view triggers a rescan after a short delay. Scan work is kept in
 * scanDisposable and the rest in compositeDisposable, so a new scan cancels only the previous
 * scan.
 */
package com.ixletra.qrscan.ui.file

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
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
import click.setOnSafeClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import strings.StringLookup

private const val TAG = "ScanFromFileActivity"

class ScanFromFileActivity : BaseActivity() {
  /**
   * While null, startScan disables tvOk and the OK click does nothing.
   */
  var barcode: Barcode? = null

  lateinit var binding: ActivityScanFromFileBinding

  /**
   * Picked image.
   */
  var imageUri: Uri? = null

  /**
   * Host of subscribers live until the current cycle of the [Activity].
   */
  val compositeDisposable = CompositeDisposable()

  /**
   * Scanner dependent disposables separated from common disposables
   */
  val scanDisposable = CompositeDisposable()

  /**
   * Image picking task.
   */
  val pickImageLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
      uri?.let { loadImage(it) }
    }

  override fun onInitComplete() {
  }


  /**
   * Clearing scanDisposable first disposes any pending crop from an earlier frame, so it cannot
   * deliver a stale bitmap. Crop errors are only logged.
   */
  fun startScan() {
    if (barcode == null) {
      binding.tvOk.isEnabled = false
    }
    scanDisposable.clear()
    // Crop the selected frame on the io scheduler, then decode the bitmap.
    val cropView = binding.ivCropView
    // doFinally hides the loading indicator on success, on error and on disposal alike.
    val cropTask = Single.fromCallable(CropFrame(cropView)).doOnSubscribe(ShowLoading(cropView)).doFinally(HideLoading(cropView))
    val croppedImage = cropTask.subscribeOn(Schedulers.io())
    // There is no observeOn, so scanBitmap is called on the io thread.
    val disposable = croppedImage.subscribe(::scanBitmap) { Log.w(TAG, it) }
    scanDisposable.add(disposable)
  }

  fun loadImage(selectedImage: Uri) {
    imageUri = selectedImage
    val cropView = binding.ivCropView
    cropView.setInitialFrameScale(0.0f)
    val loadTask = Completable.fromAction(LoadPicture(cropView, selectedImage)).doOnSubscribe(ShowLoading(cropView)).doFinally(HideLoading(cropView))
    val subscribedTask = loadTask.subscribeOn(Schedulers.io())
    val observedTask: Completable = subscribedTask.observeOn(AndroidSchedulers.mainThread())
    // On success, ScanLoadedPicture runs on the main thread, and errors go to handleLoadError. The
    // subscription goes into compositeDisposable, so startScan clearing scanDisposable does not
    // cancel a load that is in progress.
    val disposable = observedTask.subscribe(ScanLoadedPicture(this), ::handleLoadError)
    compositeDisposable.add(disposable)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(R.layout.activity_scan_from_file, null, false)
    // missingId always holds the id currently being looked up, so the exception at the end names
    // the first child view that was not found.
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
            tvOk.setOnSafeClickListener {
              if (barcode != null) {
                // The coroutine runs on Dispatchers.IO in lifecycleScope, so it is cancelled when
                // the activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO, block = SaveAndOpenResult(this@ScanFromFileActivity))
              }
            }

            // Rescan after the finger is lifted from the crop frame.
            val touchUps = ivCropView.touchEvents.filter(TouchActionFilter::invoke)
            // For example, three ACTION_UP events within 300 ms produce a single rescan, 300 ms
            // after the last one. observeOn is needed because startScan touches views.
            val settledTouches = touchUps.debounce(300L, TimeUnit.MILLISECONDS, Schedulers.computation())
            val touchDisposable = settledTouches.observeOn(AndroidSchedulers.mainThread())
              .subscribe({ _: MotionEvent -> startScan() }) { Log.w(TAG, it) }
            compositeDisposable.add(touchDisposable)

            // Handle intent action.
            var loadScanner = false
            var uri: Uri? = null

            // The second check runs after the first, so if both conditions hold, intent.data
            // replaces the extra's Uri, even when data is null.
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

            // When no uri came from the intent, the image picker opens right away.
            if (!loadScanner) {
              pickImageLauncher.launch(StringLookup.decode("", ""))
            }
          }
          return
        }
      }
    }
    // This line is reached only when a required child view is missing.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException(StringLookup.decode("", "") + resourceName)
  }

  /**
   * Clearing both containers stops crop, load and touch subscriptions from calling back into the
   * destroyed activity.
   */
  override fun onDestroy() {
    super.onDestroy()
    scanDisposable.clear()
    compositeDisposable.clear()
  }


  /**
   * Passes only ACTION_UP, so down and move events during a drag never start a scan.
   */
  object TouchActionFilter : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent) = event.action == MotionEvent.ACTION_UP
  }


  /**
   * Only a SecurityException leads to a permission request, with ReloadWhenGranted as the
   * callback; any other error is ignored.
   */
  private fun handleLoadError(e: Throwable) {
    if (e is SecurityException) {
      XXPermissions.with(this)
        .permission(StringLookup.decode("", ""))
        .request(ReloadWhenGranted(this))
    }
  }

  /**
   * The launched job is not tracked by scanDisposable, so a later startScan does not stop a scan
   * that has already started.
   */
  private fun scanBitmap(result: Bitmap) {
    lifecycleScope.launch(Dispatchers.IO, block = ScanCutPicture(this, result))
  }
}
