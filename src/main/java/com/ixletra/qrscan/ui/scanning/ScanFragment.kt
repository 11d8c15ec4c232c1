/*
 * Drives a camera scanning screen. It checks and requests a runtime permission through
 * XXPermissions, binds CameraX preview, capture and analysis use cases, and feeds frames to
 * MLKitQRAnalyzer. An accepted result opens ScanResultActivity; if the countdown runs out first,
 * ScanTimeoutActivity opens instead. Control runs from initView, onResume or the permission
 * callback into startCamera, then, on the main executor, into bindCameraUseCases and
 * startAnalysis. The analyzing flag, the posted timeoutRunnable and the lateinit camera and
 * zoomState are shared by these steps, and the controls stay disabled until a bind succeeds.
 */
package com.ixletra.qrscan.ui.scanning

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.extensions.BeautyImageCaptureExtender
import androidx.camera.extensions.BeautyPreviewExtender
import androidx.camera.extensions.BokehImageCaptureExtender
import androidx.camera.extensions.HdrImageCaptureExtender
import androidx.camera.extensions.NightImageCaptureExtender
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import strings.StringLookup

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixletra.qrscan.MainActivity
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.sigmaplay.qrreader.barcodescanner.R

import databinding.PermissionGuideBinding
import databinding.ScanFragmentBinding

import scanner.ScanViewModel

import app.util.LazyProperty

import app.util2.AppLogger
import app.util2.KeyValueStore
import utils.LoopInterpolatorListener
import app.util2.SystemBarsHelper

import base.BaseFragment
import app.config.RemoteFlags
import app.dialog.CameraDialog
import analytics.RemoteConfigHelper
import lifecycle.ActivityStack
import analyzer.MLKitQRAnalyzer
import analyzer.ResultListener
import result.Result
import result.saveScanned
import click.setOnSafeClickListener
import com.blankj.utilcode.util.ScreenUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.Executor

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@ExperimentalGetImage
class ScanFragment : BaseFragment() {
    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * Sets up the screen once the view exists. If the permission is missing, a stored boolean
     * (default false) chooses between asking for it and showing the guide page. If the permission
     * is granted, the camera starts after a post. All buttons are wired here but stay disabled
     * until bindCameraUseCases enables them.
     */
    override fun initView() {
        AppLogger.verbose(StringLookup.resolve("", ""), logTag)
        SystemBarsHelper.setLightMode(requireActivity(), false)
        // doOnPreDraw runs the animation start once, just before the view finder is first drawn,
        // rather than during inflation.
        binding?.viewFinder?.doOnPreDraw {
            startScanLineAnimation()
        }
        binding!!.run {
            SystemBarsHelper.applyTopMargin(flashImg, 0)

            if (!XXPermissions.isGranted(
                    requireContext(),
                    StringLookup.resolve("", ""),
                )
            ) {
                val isCameraPermissionGuided = KeyValueStore.getBoolean(
                    StringLookup.resolve("", ""),
                    false,
                )
                if (!isCameraPermissionGuided) {  // 未授权需要先申请
                    requestCameraPermission()
                } else {  // 已申请相机权限被拒绝，需要显示申请权限指导页面
                    // Reading the guide binding runs the initializer at permissionGuideBinding,
                    // which inflates the stub and sets permissionRequested, so a later grant makes
                    // onResume restart the camera.
                    permissionGuideBinding.value.value.root.visibility = View.VISIBLE
                }
            } else {
                // Posting defers startCamera until the root has been laid out and attached,
                // because bindCameraUseCases reads previewView.display for its metrics and
                // rotation.
                root.post {
                    startCamera(previewView)
                }
            }

            photoLibraryImg.setOnSafeClickListener {
                (requireActivity() as MainActivity).openGallery()
            }
            // The flash and zoom handlers use the lateinit camera, so they must not fire before a
            // successful bind sets it; bindCameraUseCases re-enables them at its end.
            setControlsEnabled(false) // 按钮全部禁用，等相机启动后再启用
            flashImg.setOnSafeClickListener {
                // The torch state lives in RemoteFlags rather than in the fragment, so it survives
                // rebinding; bindCameraUseCases and startAnalysis both reapply it after a camera
                // switch.
                RemoteFlags.torchEnabled = !RemoteFlags.torchEnabled
                binding?.flashImg?.isActivated = RemoteFlags.torchEnabled
                camera.cameraControl.enableTorch(RemoteFlags.torchEnabled)
            }
            flashImg.isActivated = RemoteFlags.torchEnabled
            switchCameraImg.setOnSafeClickListener {
                // Flipping the flag and rebinding replaces every use case, because
                // bindCameraUseCases unbinds all of them before it binds to the other selector.
                useBackCamera = !useBackCamera
                startCamera(previewView)
            }

            seekBarZoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // Maps progress 0..100 linearly onto zoom 1..maxZoomRatio; with a max of 8 and
                    // progress 50 the ratio is 1 + 7 × 0.5 = 4.5. Nothing happens until zoomState
                    // holds a value.
                    if (null != cameraProvider) {
                        val zoomStateValue = zoomState.value ?: return
                        camera.cameraControl.setZoomRatio(1 + (zoomStateValue.maxZoomRatio - 1) * progress / 100f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })

            // Each button moves the bar by a tenth of its 0..100 range; SeekBar clamps the result,
            // and onProgressChanged then applies the new zoom.
            decreaseZoomImg.setOnSafeClickListener { seekBarZoom.incrementProgressBy(-10) }
            increaseZoomImg.setOnSafeClickListener { seekBarZoom.incrementProgressBy(10) }
        }
    }

    override fun initObserver() {
        viewModel!!.text.observe(viewLifecycleOwner) {
        }
    }

    val logTag = StringLookup.resolve("", "")

    /**
     * Frames are analyzed off the main thread on CameraX's I/O executor.
     */
    val cameraExecutor: Executor = CameraXExecutors.ioExecutor()

    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    val mainExecutor: Executor by lazy { ContextCompat.getMainExecutor(requireContext()) }

    /**
     * Set to null in onDestroyView; delayed callbacks therefore reach views through safe calls, so
     * they do nothing after the view is gone.
     */
    var binding: ScanFragmentBinding? = null
    var viewModel: ScanViewModel? = null

    /**
     * Assigned in the provider listener just before binding; zoom code treats null as a sign that
     * the camera was never started.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * camera and zoomState are assigned only by bindCameraUseCases, and only after bindToLifecycle
     * has returned.
     */
    lateinit var camera: Camera
    lateinit var zoomState: LiveData<ZoomState>
    lateinit var preview: Preview
    var imageCapture: ImageCapture? = null
    var imageAnalysis: ImageAnalysis? = null
    var useBackCamera = true

    /**
     * True while results may be accepted. onSuccess clears it on the first result it takes.
     * startAnalysis, onResume and the no-privacy branch set it back to true.
     */
    var analyzing: Boolean = false // 正在分析扫描
    val retryLimit = 5
    var animator: ObjectAnimator? = null
    /**
     * Set only by startTimeoutCountdown when a timeout is configured; onSuccess measures elapsed
     * time from it.
     */
    var scanStartTime = 0L // 开始扫描的时间
    /**
     * Set when the guide page is inflated or the settings page is opened. When the permission is
     * granted on the next onResume, this flag makes onResume rebind the camera instead of only
     * re-arming analysis.
     */
    var permissionRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The ViewModel is scoped to this fragment, so it survives configuration changes of the
        // fragment.
        viewModel = ViewModelProvider(this)[ScanViewModel::class.java]
        binding = ScanFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    /**
     * The pending timeout is cancelled so it cannot open the timeout page for a dead view. The
     * guide binding is cleared so the next view inflates its own stub.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.root?.removeCallbacks(timeoutRunnable)
        binding = null
        permissionGuideBinding.clear()
    }

    /**
     * If the permission is still missing, the guide page is shown when the stored flag is set. If
     * the permission is granted, onResume either restarts the camera after a permission flow or
     * only re-arms the countdown and the analysis flag.
     */
    override fun onResume() {
        super.onResume()

        AppLogger.verbose(StringLookup.resolve("", ""), logTag)
        val isGranted = XXPermissions.isGranted(requireContext(), StringLookup.resolve("", ""))
        if (!isGranted) {
            // 申请过 引导去设置里手动授权
            val isCameraPermissionGuided = KeyValueStore.getBoolean(
                StringLookup.resolve("", ""),
                false,
            )
            if (isCameraPermissionGuided) {
                // 提示手动开启相机权限页面
                permissionGuideBinding.value.value.root.visibility = View.VISIBLE
            }
        } else {
            // 已经申请过相机权限，重新启动相机
            if (permissionRequested) {
                // Coming back from settings or the guide with the permission now granted binds the
                // camera, which was never started, and hides the guide page.
                binding!!.run {
                    startCamera(previewView)
                    permissionGuideBinding.value.value.root.visibility = View.GONE
                }
            } else {
                // The analyzer stays bound across pauses, so returning here, for example from the
                // result page, only restarts the countdown and lets results through again.
                startTimeoutCountdown()
                analyzing = true
            }
        }
    }

    /**
     * Stops the timeout from firing while the screen is not visible; onResume posts it again.
     */
    override fun onStop() {
        super.onStop()
        binding?.root?.removeCallbacks(timeoutRunnable)
    }

    /**
     * The thumb drawable is swapped as well, because a disabled SeekBar does not change how it
     * looks on its own.
     */
    fun setControlsEnabled(enable: Boolean) {
        binding!!.run {
            flashImg.isEnabled = enable
            switchCameraImg.isEnabled = enable
            increaseZoomImg.isEnabled = enable
            decreaseZoomImg.isEnabled = enable
            seekBarZoom.isEnabled = enable
            seekBarZoom.thumb = ContextCompat.getDrawable(requireContext(), if (enable) R.drawable.quick_scan_img_92 else R.drawable.quick_scan_img_93)
        }
    }

    /**
     * Chooses the lens and an aspect ratio, then builds the three use cases and turns on the
     * vendor extensions that are available. It then rebinds everything to the view lifecycle,
     * attaches the preview surface, and syncs the zoom bar and the controls. Any failure returns
     * early and leaves the controls disabled.
     */
    fun bindCameraUseCases(
        cameraProvider: ProcessCameraProvider,
        previewView: PreviewView,
    ) {
        val cameraSelector =
            (if (useBackCamera) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA)

        // The metric display is used as a reference point to determine the actual size of the screen being used.
        val metrics = try {
            // getRealMetrics includes the system bars. If it throws, for example because the view
            // has no display yet, the system display metrics are used instead.
            DisplayMetrics().also { previewView.display.getRealMetrics(it) }
        } catch (e: Exception) {
            Resources.getSystem().displayMetrics
        }
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        // The nearer of 4:3 and 16:9 wins. For 2400×1080 the ratio is 2.22; it is 0.89 from 1.33
        // and 0.44 from 1.78, so 16:9 is chosen. A tie goes to 4:3.
        val screenAspectRatio = max(screenWidth, screenHeight).div(min(screenWidth, screenHeight).toDouble())
        val idealAspectRatio43 = 4.0.div(3)
        val idealAspectRatio169 = 16.0.div(9)
        val aspectRatio = if (abs(screenAspectRatio - idealAspectRatio43) <= abs(screenAspectRatio - idealAspectRatio169)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }

        val rotation = previewView.display.rotation

        val previewBuilder = Preview.Builder()
        val imageCaptureBuilder = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
        // KEEP_ONLY_LATEST drops frames while the analyzer is busy, so results always come from a
        // recent frame rather than a backlog.
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // An extender changes the builder, so each one must run before build() is called. Each is
        // enabled only if the chosen lens supports it; otherwise it is silently skipped.
        BeautyPreviewExtender.create(previewBuilder)
            .takeIf { it.isExtensionAvailable(cameraSelector) }
            ?.enableExtension(cameraSelector)

        NightImageCaptureExtender.create(imageCaptureBuilder) // 夜景模式
            .takeIf { it.isExtensionAvailable(cameraSelector) }
            ?.enableExtension(cameraSelector)

        BokehImageCaptureExtender.create(imageCaptureBuilder) // 散景
            .takeIf { it.isExtensionAvailable(cameraSelector) }
            ?.enableExtension(cameraSelector)

        HdrImageCaptureExtender.create(imageCaptureBuilder) // HDR
            .takeIf { it.isExtensionAvailable(cameraSelector) }
            ?.enableExtension(cameraSelector)

        BeautyImageCaptureExtender.create(imageCaptureBuilder) // 美化
            .takeIf { it.isExtensionAvailable(cameraSelector) }
            ?.enableExtension(cameraSelector)

        preview = previewBuilder.setTargetAspectRatio(aspectRatio).setTargetRotation(rotation).build()
        imageCapture = imageCaptureBuilder.build()

        // Unbinding first keeps a rebind from adding a second set of use cases. Binding to
        // viewLifecycleOwner closes the camera when the view is destroyed.
        cameraProvider.unbindAll() // 解绑
        try {
            camera = cameraProvider.bindToLifecycle(
                /* lifecycleOwner = */ viewLifecycleOwner,
                /* cameraSelector = */ cameraSelector,
                /* ...useCases = */ preview,
                imageCapture,
                imageAnalysis,
            )

            camera.cameraControl.enableTorch(RemoteFlags.torchEnabled) // 绑定相机之后立刻同步闪光灯状态

            // The surface is attached only after a successful bind; on an exception the method
            // logs and returns before zoom setup and setControlsEnabled.
            preview.setSurfaceProvider(previewView.surfaceProvider)
        } catch (exc: Exception) {
            Log.e(logTag, StringLookup.resolve("", ""), exc)
            return
        }

        // 滚动条缩放百分比
        zoomState = camera.cameraInfo.zoomState
        // zoomState may not hold a value yet; in that case the bar is left unset and the controls
        // stay disabled.
        val zoomStateValue = zoomState.value ?: return
        binding?.seekBarZoom?.max = 100
        // With zoom 1.0 the progress is 0; with zoom 4.5 and a max of 8 it is 3.5 / 7 × 100 = 50.
        binding?.seekBarZoom?.progress =
            ((zoomStateValue.zoomRatio - 1).div(zoomStateValue.maxZoomRatio - 1).times(100)).toInt() // 转百分比：进度条最小是0，放大的范围是(1, mMaxZoomRatio]
        setControlsEnabled(true)
    }

    /**
     * Starts the countdown and installs a new analyzer, whose listener turns the first valid
     * result into one result screen, then opens the gate.
     */
    fun startAnalysis() {
        startTimeoutCountdown()
        val analyzer = MLKitQRAnalyzer(
            object : ResultListener {
                override fun onSuccess(result: Result) {
                    // Locks on the listener object, so callbacks from the analyzer thread run one
                    // at a time; together with the analyzing check this means only one result is
                    // handled.
                    synchronized(this) {
                        if (null == result.value) return
                        if (!analyzing) return // 防止多帧异步回调意外多次执行
                        // The timeout is cancelled as soon as a result is accepted, so the timeout
                        // page cannot also open.
                        binding?.root?.removeCallbacks(timeoutRunnable)
                        analyzing = false

                        // Does nothing but log if ScanResultActivity is already open. Otherwise it
                        // resets the zoom to 1.0 and opens the result page.
                        val openScanResultActivityAction: () -> Unit = {
                            if (!ActivityStack.isOpen(ScanResultActivity::class.java.name)) {
                                AppLogger.verbose(StringLookup.resolve("", ""), logTag)
                                setCameraZoomRatio(
                                    1.0,
                                ) // 恢复摄像头的变焦倍数
                                val agreedPrivacy = (requireActivity() as MainActivity)
                                    .agreedPrivacy
                                // Without privacy consent no result page opens; the gate is
                                // reopened so later frames are handled again, but the countdown is
                                // not restarted.
                                if (!agreedPrivacy) {
                                    analyzing = true
                                } else {
                                    // saveScanned runs on the IO dispatcher, and the activity
                                    // starts from that coroutine with the saved value.
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        ScanResultActivity.start(
                                            requireContext(),
                                            result.value.saveScanned(),
                                            null,
                                            false,
                                        )
                                    }
                                    AppLogger.verbose(StringLookup.resolve("", "") + result.value?.text, logTag)
                                }
                            } else {
                                AppLogger.verbose(StringLookup.resolve("", ""), logTag)
                            }
                        }
                        val elapsed = System.currentTimeMillis() - scanStartTime
                        AppLogger.verbose(StringLookup.resolve("", "") + elapsed, logTag)
                        // Keeps the result from appearing sooner than the configured minimum. With
                        // a minimum of 800 ms and 300 ms elapsed, the action is posted 500 ms
                        // later. The post goes through the root view, so it is lost if the view is
                        // destroyed first.
                        if (elapsed < RemoteConfigHelper.minResultDelayMillis) {
                            // 扫描过快时延迟到最短时长后再打开结果页
                            binding?.root?.postDelayed(
                                {
                                    openScanResultActivityAction.invoke()
                                },
                                RemoteConfigHelper.minResultDelayMillis - elapsed,
                            )
                        } else {
                            openScanResultActivityAction.invoke()
                        }
                    }
                }

                // The analyzer can ask for zoom; setCameraZoomRatio also moves the bar to match.
                override fun onZoomRequested(zoomRatio: Double) {
                    setCameraZoomRatio(zoomRatio)
                }
            },
            useBackCamera,
        )
        // The gate opens only after the analyzer is set, and the torch is set again so it matches
        // RemoteFlags.
        imageAnalysis?.setAnalyzer(cameraExecutor, analyzer)
        analyzing = true
        if (imageAnalysis != null) {
            camera.cameraControl.enableTorch(RemoteFlags.torchEnabled) // 开启分析同步闪光灯状态
        }
    }

    /**
     * Returns at once without the permission. The provider future's listener runs on the main
     * executor, because binding touches views and the lifecycle owner.
     */
    fun startCamera(previewView: PreviewView) {
        val isGranted = XXPermissions.isGranted(requireContext(), StringLookup.resolve("", ""))
        if (!isGranted) return

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            Runnable {
                val provider = cameraProviderFuture.get()
                cameraProvider = provider
                bindCameraUseCases(provider, previewView)
                startAnalysis()
            },
            mainExecutor,
        )
    }

    /**
     * Inflates the guide stub when first read. It fills in the message text and makes its button
     * request the permission again; permissionRequested is also set so that onResume rebinds after
     * a grant.
     */
    val permissionGuideBinding = LazyProperty<PermissionGuideBinding> {
        permissionRequested = true
        PermissionGuideBinding.bind(binding!!.viewPermissionGuide.inflate()).apply {
            tv1.text = getString(R.string.quick_scan_429, getString(R.string.quick_scan_198))
            tvOpen.setOnSafeClickListener {
                requestCameraPermission()
            }
        }
    }

    /**
     * When the stored flag is true, the settings page is opened instead of the system prompt, and
     * permissionRequested is set so that returning with the permission granted starts the camera.
     */
    fun requestCameraPermission() {
        if (KeyValueStore.getBoolean(
                StringLookup.resolve("", ""),
                false,
            )
        ) {
            permissionRequested = true // 标记点击过手动授权的按钮，从系统设置授权返回页面时会自动启动相机
            XXPermissions.startPermissionActivity(
                this@ScanFragment.requireActivity(),
                StringLookup.resolve("", ""),
            )
            return
        }

        XXPermissions.with(this)
            .permission(StringLookup.resolve("", ""))
            .request(
                object : OnPermissionCallback {
                    override fun onDenied(
                        permissions: MutableList<String>,
                        doNotAskAgain: Boolean,
                    ) {
                        super.onDenied(permissions, doNotAskAgain)

                        // Stores doNotAskAgain. When it is false, a dialog offers to ask again or
                        // to show the guide page; when it is true, nothing is shown here.
                        KeyValueStore.putBoolean(
                            StringLookup.resolve("", ""),
                            doNotAskAgain,
                        )

                        if (!doNotAskAgain) {
                            CameraDialog(
                                {
                                    requestCameraPermission()
                                },
                                {
                                    // 显示提示手动开启相机权限页面
                                    permissionGuideBinding.value.value.root.visibility =
                                        View.VISIBLE
                                },
                            ).show(this@ScanFragment.parentFragmentManager, CameraDialog::class.java.name)
                        }
                    }

                    // Starts the camera whether or not allGranted is true; startCamera checks the
                    // permission again itself.
                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean,
                    ) {
                        binding!!.run {
                            startCamera(previewView)
                        }
                    }
                },
            )
    }

    /**
     * Posted by startTimeoutCountdown; cancelled by an accepted result, onStop and onDestroyView.
     */
    val timeoutRunnable = Runnable {
        AppLogger.verbose(StringLookup.resolve("", ""), logTag)
        startActivity(Intent(requireContext(), ScanTimeoutActivity::class.java))
    }

    /**
     * A timeout of 0 turns the countdown off and leaves scanStartTime unchanged. Removing the
     * runnable before posting keeps at most one pending.
     */
    fun startTimeoutCountdown() {
        if (RemoteConfigHelper.timeoutMillis != 0L) {
            scanStartTime = System.currentTimeMillis()
            binding?.root?.removeCallbacks(timeoutRunnable)
            binding?.root?.postDelayed(timeoutRunnable, RemoteConfigHelper.timeoutMillis)
        }
    }

    /**
     * Does nothing until a provider exists. The bar follows the requested ratio, not the value the
     * camera actually reports; ratio 1.0 puts it at 0.
     */
    fun setCameraZoomRatio(zoomRatio: Double) {
        cameraProvider ?: return
        val ratio = zoomRatio.toFloat()
        camera.cameraControl.setZoomRatio(ratio)
        val zoomStateValue = zoomState.value ?: return
        binding?.seekBarZoom?.progress =
            ((ratio - 1).div(zoomStateValue.maxZoomRatio - 1).times(100)).toInt() // 转百分比：进度条最小是0，放大的范围是(1, mMaxZoomRatio]
    }

    /**
     * Moves the scan line from 0 to 65% of the screen height over 1.5 s, forever. Its alpha goes 0
     * → 1 → 0 during each pass. Any earlier animator is cancelled first, so repeated calls do not
     * stack.
     */
    fun startScanLineAnimation() { // 启动扫描线动画
        // 重置 ImageView 位置
        val scanningImg = binding?.scanningImg
        if (scanningImg != null) {
            scanningImg.translationY = 0.0f
        }

        // 获取起始和结束位置
        val startY = 0f
        val bottomY = ScreenUtils.getScreenHeight() * 0.65

        // 取消旧的动画
        animator?.cancel()

        animator = scanningImg?.run { // 创建新的属性动画
            val translationY = PropertyValuesHolder.ofFloat(StringLookup.resolve("", ""), startY, bottomY.toFloat())
            val alpha = PropertyValuesHolder.ofFloat(StringLookup.resolve("", ""), 0f, 1f, 0f)

            ObjectAnimator.ofPropertyValuesHolder(
                scanningImg,
                translationY,
                alpha,
            ).apply {
                duration = 1_500
                repeatCount = ValueAnimator.INFINITE
                addListener(LoopInterpolatorListener())
                start()
            }
        }

        binding?.scanningImg?.visibility = View.VISIBLE
    }
}
