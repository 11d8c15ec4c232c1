package androidx.camera.camera2.interop

import io.reactivex.rxjava3.functions.Predicate

/** A Kotlin test as an RxJava Predicate (ScanFromFileActivity's touch filter). */
class d_2<T : Any>(private val block: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T) = block(t)
}
