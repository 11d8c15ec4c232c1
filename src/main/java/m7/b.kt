package m7

/** RxJava's Completable, under the name the app's code uses. */
typealias b = io.reactivex.rxjava3.core.Completable
