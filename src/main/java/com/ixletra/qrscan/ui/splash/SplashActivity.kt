package com.ixletra.qrscan.ui.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import ads.interstitial.PolymerizationManager
import adtype.AdType
import app.ad.callback.AdDisplay
import app.ad.callback.OpenListener
import app.config.RemoteFlags
import app.splash.AdJumpRunnable
import app.splash.NoticeGuideNavigator
import app.splash.SlideOutRunnable
import app.splash.SplashAdListener
import app.splash.SplashProgressListener
import app.splash.SplashProgressStarter
import com.ixletra.qrscan.MainActivity
import com.ixletra.qrscan.model.PushType
import com.ixletra.qrscan.ui.guide.GuideCameraActivity
import databinding.ActivitySplashBinding
import kotlin.jvm.internal.Ref
import notify.push.NotificationHelper
import json.GsonProvider
import strings.StringLookup

/**
 * The launcher. The progress bar runs for at most [TOTAL_MILLIS] while the open ad loads; it finishes early once the
 * ads are ready ([AdJumpRunnable]). Then the ad is shown if it can be, and the splash hands on: to the notification
 * guide when notifications are off, else to the camera guide on the first run or the main screen, passing on the
 * extras of a notification tap ([pushOf]).
 */
class SplashActivity : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding
    lateinit var jumpRunnable: Runnable

    /** The progress animator: stored here by the helpers, and read and cancelled as [runningAnimator]. */
    var progressAnimator: ValueAnimator? = null
    val runningAnimator: ValueAnimator? get() = progressAnimator
    val minShowMillis = 2_000L

    /** How long an open ad that is available is waited for before the bar finishes. */
    val timeoutMillis = 3_000L
    var waitingForAd = true
    var adLoaded = false

    /** Told once, by `AdCloseRunnable`, whether an ad can be shown. */
    private val splashCallback = Ref.ObjectRef<((Boolean) -> Unit)?>()
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.post(SlideOutRunnable(binding.root, binding))
        val start = System.currentTimeMillis()
        val progress = Ref.IntRef()
        val timeout = Ref.IntRef().apply { element = TOTAL_MILLIS.toInt() }
        splashCallback.element = { adCanShow -> if (adCanShow) showOpenAd() else onFinished() }
        jumpRunnable = AdJumpRunnable(splashCallback, start, false, progress, timeout, this, SplashProgressStarter(this, progress, start))
        progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = TOTAL_MILLIS
            interpolator = LinearInterpolator()
            addUpdateListener(SplashProgressListener(this@SplashActivity, progress))
            start()
        }
    }

    fun updateProgress(percent: Int) {
        binding.progress.progress = percent
    }

    fun cancelProgress() {
        progressAnimator?.cancel()
    }

    fun dismissSplash() {
        cancelProgress()
        binding.root.removeCallbacks(jumpRunnable)
        splashCallback.element = null
    }

    private fun showOpenAd() {
        val next = Runnable { onFinished() }
        binding.root.postDelayed(next, AD_WAIT_MILLIS)
        val entry = AdDisplay.bestFullScreen(AdType.OPEN, AdType.INTER)
        PolymerizationManager.showAd(this, entry.key, PLACEMENT, OpenListener(SplashAdListener(this, next, PLACEMENT), PLACEMENT, entry), null)
    }

    /** Leaves the splash, once. */
    fun onFinished() {
        if (finished) return
        finished = true
        dismissSplash()
        if (NotificationHelper.isNotificationAllowed(this)) handOn(this) else NoticeGuideNavigator(this)()
    }

    companion object {
        const val TOTAL_MILLIS = 8_000L
        const val AD_WAIT_MILLIS = 5_000L
        const val PLACEMENT = "splash"

        /** The push whose notification opened the app (the extra `BaseNotification` writes), or null. */
        fun pushOf(intent: Intent): PushType? = intent.getStringExtra(StringLookup.decode("", ""))
            ?.let { runCatching { GsonProvider.gson.fromJson(it, PushType::class.java) }.getOrNull() }

        /** Opens the camera guide on the first run, else the main screen, with [activity]'s extras; closes [activity]. */
        fun handOn(activity: Activity) {
            val next = if (RemoteFlags.showCameraGuide) GuideCameraActivity::class.java else MainActivity::class.java
            activity.startActivity(Intent(activity, next).putExtras(activity.intent))
            activity.finish()
        }
    }
}
