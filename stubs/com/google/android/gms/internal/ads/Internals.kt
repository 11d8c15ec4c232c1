// Stand-in for Google Mobile Ads internals (play-services-ads, not served here): the types that the copied SDK
// files in src/main/java/com/google/android/gms/internal/ads and the inlined app-open load of OpenAdAdapter name.
// Loads go to the public stand-in (AppOpenAd.load); flags are on unless set off.
package com.google.android.gms.internal.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.appopen.AppOpenAd
import future.ResultFuture
import java.util.Random
import java.util.concurrent.Executor
import java.util.function.Consumer
import java.util.function.Supplier

// --- flags, executors and log of the app-open load (obfuscated names) ---

/** The SDK's flags, read after [a] has been called with a context. */
object xl {
    const val z9 = "open_load_on_executor"
    val values = HashMap<String, Boolean>()

    @JvmStatic fun a(context: Context) {}

    fun value(flag: String): Boolean = values[flag] ?: true
}

class FlagValue(private val flag: String) {
    fun e(): Any = xl.value(flag)
}

object gn {
    val d = FlagValue("open_load_async")
}

object g50 {
    @JvmField val b: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

object p50 {
    @JvmStatic fun i(message: String, e: Throwable) = Log.e("Ads", message, e)
}

/** The mediation adapter creator handed to a client. */
class xv

/** The app-open listener a client calls with the result. */
class hh(val callback: AppOpenAd.AppOpenAdLoadCallback, val adUnitId: String)

// --- signal and event logging (AdLogger, EventBroadcaster, ParamsCreator, SignalFunction) ---

open class EventQueue {
    val events = ArrayList<LogEvent>()

    fun add(event: LogEvent) {
        events.add(event)
    }
}

open class EventSender {
    open fun send(eventId: String, policy: FetchPolicy) {
        Log.d("Ads", "event $eventId")
    }
}

class Settings {
    @JvmField var queueEvents = false
}

class SessionInfo {
    @JvmField var sessionId: String? = null
}

class FetchPolicy

object Flags {
    const val useSignalCache = "signal_cache"
}

/** Signals by id; a fetch gives the pending or finished signal of that id. */
open class SignalCache {
    private val signals = HashMap<String, ResultFuture>()

    open fun fetch(signalId: String, random: Random): ResultFuture = signals.getOrPut(signalId) { FutureUtils.immediateFuture(signalId) }
}

object FutureUtils {
    @JvmStatic fun immediateFuture(value: Any?) = ResultFuture().apply { complete(value) }

    @JvmStatic fun addCallback(future: ResultFuture, callback: FetchCallback, executor: Executor) {
        future.whenCompleteAsync({ value, error -> if (error == null) callback.onSuccess(value) else callback.onFailure(error) }, executor)
    }
}

/** A fetched signal is logged as an event of the given service. */
class FetchCallback(private val logger: AdLogger, private val serviceIdentifier: Int) {
    fun onSuccess(result: Any?) = logger.logEvent(serviceIdentifier, result as String)

    fun onFailure(error: Throwable) = Log.w("Ads", "signal failed", error)
}

object AdExecutors {
    @JvmField val defaultExecutor: Executor = Executor { it.run() }
}

data class LogEvent(val timestamp: Long, val sessionId: String?, val eventId: String, val serviceIdentifier: Int)

open class ListenerSet(private val listeners: Set<*>) {
    fun notifyListeners(action: Consumer<Any?>) = listeners.forEach { action.accept(it) }
}

interface EventListener {
    fun dispatchEvent()
}

class ParamsResult(val list: ArrayList<*>?, val flag: Boolean)

interface FutureFunction {
    fun apply(input: Any?): ResultFuture
}

class ServiceHolder(@JvmField val serviceSupplier: Supplier<Any?>)

class RequestParams

class SignalInput

interface RequestService {
    fun requestSignals(params: RequestParams, requestType: Int): ResultFuture
}
