/*
 * Drives the loading of one ad kind over a list of ad unit ids and publishes, on a shared flow,
 * which kinds have answered. A manager calls load with its Delegate or Callback, and each uncached
 * id is started with a priority taken from its list position. Every answer marks the kind as
 * loaded. A failed answer posts one retry of the whole list on the main-thread handler, tagged
 * with the kind; the retry calls back into the manager's preload, and stop or the next load for
 * that kind cancels it.
 */
package ads.interstitial

import adtype.AdType
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads every id of a list that is not cached; the first id gets priority 1. A failed load retries the
 * whole list after [RETRY_MS].
 */
class AdLoader {
    interface Delegate {
        fun onPreload(context: Context, adIds: Array<out String>)
        fun isAdCached(adId: String): Boolean
        fun loadAd(adid: String, context: Context, callback: (success: Boolean) -> Unit, priority: Int): Boolean
    }

    interface Callback {
        fun loadOpenAd(sceneId: String, activity: Context, callBack: (Boolean) -> Unit, priority: Int): Boolean
        fun isAvailable(sceneId: String): Boolean
        fun preload(context: Context, adUnitIds: Array<String>)
    }

    private val handler = Handler(Looper.getMainLooper())

    fun load(type: AdType, context: Context, ids: Array<out String>, delegate: Delegate) =
        load(type, ids, delegate::isAdCached, { id, done, priority -> delegate.loadAd(id, context, done, priority) }) {
            delegate.onPreload(context, ids)
        }

    fun load(type: AdType, context: Context, ids: Array<String>, callback: Callback) =
        load(type, ids, callback::isAvailable, { id, done, priority -> callback.loadOpenAd(id, context, done, priority) }) {
            callback.preload(context, ids)
        }

    private fun load(
        type: AdType,
        ids: Array<out String>,
        cached: (String) -> Boolean,
        start: (String, (Boolean) -> Unit, Int) -> Boolean,
        retry: () -> Unit,
    ) {
        // Cancels any retry still pending for this kind, so only this load's answers can post a
        // new one.
        stop(type)
        var started = false
        // Priority is the list index plus one, not a count of started loads: for ids a, b, c with
        // a cached, b gets 2 and c gets 3.
        ids.forEachIndexed { i, id ->
            if (!cached(id) && start(id, { ok -> answered(type, ok, retry) }, i + 1)) started = true
        }
        // When nothing started (an empty list, every id cached, or every start refused), the kind
        // still counts as answered, so waiters on loadedTypes go on.
        if (!started) answered(type, true, retry)
    }

    private fun answered(type: AdType, ok: Boolean, retry: () -> Unit) {
        loadedTypes.update { it + type }
        if (!ok) {
            // Each failed answer replaces the pending retry, so several failures in one round
            // leave a single retry, due 30 s after the last failure.
            handler.removeCallbacksAndMessages(type)
            handler.postAtTime(retry, type, SystemClock.uptimeMillis() + RETRY_MS)
        }
    }

    fun stop(type: AdType) = handler.removeCallbacksAndMessages(type)

    companion object {
        const val RETRY_MS = 30_000L

        /** The types whose loading has answered at least once (with an ad or with none). */
        val loadedTypes = MutableStateFlow(emptySet<AdType>())
    }
}
