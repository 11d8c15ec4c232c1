package qb

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.Callable

/** Single.fromCallable. */
class d_2<T : Any>(private val callable: Callable<out T>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = fromCallable(callable).subscribe(observer)
}

/** Single.doOnSubscribe. */
class c<T : Any>(private val source: Single<T>, private val onSubscribe: Consumer<in Disposable>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = source.doOnSubscribe(onSubscribe).subscribe(observer)
}

/** Single.doFinally. */
class b<T : Any>(private val source: Single<T>, private val onFinally: Action) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = source.doFinally(onFinally).subscribe(observer)
}

/** Single.subscribeOn. */
class e_2<T : Any>(private val source: Single<T>, private val scheduler: Scheduler) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = source.subscribeOn(scheduler).subscribe(observer)
}
