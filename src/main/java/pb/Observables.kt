package pb

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit

/** Observable.filter. */
class d_2<T : Any>(private val source: Observable<T>, private val predicate: Predicate<in T>) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) = source.filter(predicate).subscribe(observer)
}

/** Observable.debounce: an item passes once [time] has gone by without a newer one. */
class c<T : Any>(private val source: Observable<T>, private val time: Long, private val unit: TimeUnit, private val scheduler: Scheduler) :
    Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) = source.debounce(time, unit, scheduler).subscribe(observer)
}
