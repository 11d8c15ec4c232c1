/*
 * Defers one of five jobs to run(), picked by the integer a, with b, c and d cast to that job's
 * types. The jobs are an a_2 call, a bitmap-and-image call, queuing a runnable on a holder's
 * executor with a listener, chaining a callable's task into a completion source, and reporting a
 * banner impression with its cached revenue.
 */
package com.applovin.exoplayer2.b

import android.graphics.Bitmap
import android.widget.ImageView
import ads.interstitial.PolymerizationManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import ads.interstitial.BannerAd
import com.google.android.gms.ads.BaseAdView
import poly.ad.model.Platform
import work.Dispatcher
import work.ExecutorHolder
import work.NotifyingRunnable
import work.TaskResultRelay

/** Runs one of several deferred tasks; [a] selects which. */
class c0_2(
    @JvmField val b: Any,
    @JvmField val c: Any,
    @JvmField val a: Int,
    @JvmField val d: Any,
) : Runnable {
    override fun run() {
        when (a) {
            0 -> g_2.a_2.h(b as g_2.a_2, c as com.applovin.exoplayer2.v_2, d as com.applovin.exoplayer2.c.h_2)
            1 -> com.applovin.impl.sdk.utils.l_2.f(b as com.applovin.impl.sdk.n, c as Bitmap, d as ImageView)
            2 -> {
                val holder = b as ExecutorHolder
                val runnable = c as Runnable
                val listener = d as Dispatcher.Listener
                // The work runs on the holder's executor, not the calling thread, and the listener
                // travels inside the wrapper.
                holder.executor.execute(NotifyingRunnable(runnable, listener))
            }

            3 -> {
                val callable = b as Callable<*>
                val executor = c as Executor
                val source = d as TaskCompletionSource<Any?>
                // Failures while starting the task go straight to the source.
                try {
                    (callable.call() as Task<Any?>).continueWith(executor, TaskResultRelay(source))
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            else -> {
                val loader = b as BannerAd
                val key = c as String
                val adView: BaseAdView = d as AdView
                val entry = loader.cacheEntries[key]
                // With no cache entry or no listener for key, no impression is reported.
                if (entry != null) {
                    val adListener = entry.listener
                    if (adListener != null) {
                        val responseInfo = adView.responseInfo
                        val platform: Platform = PolymerizationManager.platformOf(responseInfo?.loadedAdapterResponseInfo)
                        // The entry is looked up again by key, and revenue falls back to 0.0 when
                        // it is missing or null.
                        adListener.onAdImpression(platform, key, loader.cacheEntries[key]?.revenue ?: 0.0)
                    }
                }
            }
        }
    }
}
