package fb

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** A set of subscriptions cut together: [b] adds one, [e] disposes of all held so far. */
class b {
    private val disposables = CompositeDisposable()

    fun b(disposable: Disposable) = disposables.add(disposable)

    fun e() = disposables.clear()
}
