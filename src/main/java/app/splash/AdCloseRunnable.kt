/*
 * Stops the splash progress and hands the shared ad-availability flag to the pending callback.
 */
package app.splash

import com.ixletra.qrscan.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

class AdCloseRunnable(
    private val activity: SplashActivity,
    private val callbackRef: Ref.ObjectRef<((Boolean) -> Unit)?>,
    private val resultRef: Ref.BooleanRef,
) : Runnable {
    override fun run() {
        activity.cancelProgress()
        callbackRef.element?.invoke(resultRef.element)
        // Clearing it makes repeat posts deliver nothing and stops AdJumpRunnable.
        callbackRef.element = null
    }
}
