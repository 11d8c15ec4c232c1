package lb

import android.util.Log
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver

/** Takes a Single's value; a failure is only logged. */
class d_2<T : Any>(private val onSuccess: Consumer<in T>) : DisposableSingleObserver<T>() {
    override fun onSuccess(t: T) = onSuccess.accept(t)

    override fun onError(e: Throwable) {
        Log.w("lb", e)
    }
}

/** Hands a Completable's end to [onComplete] or [onError]. */
class c(private val onComplete: Action, private val onError: Consumer<in Throwable>) : DisposableCompletableObserver() {
    override fun onComplete() = onComplete.run()

    override fun onError(e: Throwable) = onError.accept(e)
}

/** Takes each item of an Observable; a failure is only logged. */
class e_2<T : Any>(private val onNext: Consumer<in T>) : DisposableObserver<T>() {
    override fun onNext(t: T) = onNext.accept(t)

    override fun onError(e: Throwable) {
        Log.w("lb", e)
    }

    override fun onComplete() {}
}
