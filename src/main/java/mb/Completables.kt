package mb

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/** Completable.fromAction. */
class a_2(private val action: Action) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = fromAction(action).subscribe(observer)
}

/** Completable.doOnSubscribe. */
class d_2(private val source: Completable, private val onSubscribe: Consumer<in Disposable>) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.doOnSubscribe(onSubscribe).subscribe(observer)
}

/** Completable.doFinally. */
class b(private val source: Completable, private val onFinally: Action) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.doFinally(onFinally).subscribe(observer)
}

/** Completable.subscribeOn. */
class e_2(private val source: Completable, private val scheduler: Scheduler) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.subscribeOn(scheduler).subscribe(observer)
}

/** Completable.observeOn. */
class c(private val source: Completable, private val scheduler: Scheduler) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.observeOn(scheduler).subscribe(observer)
}
