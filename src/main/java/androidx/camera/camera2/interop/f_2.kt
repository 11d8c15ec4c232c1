package androidx.camera.camera2.interop

import io.reactivex.rxjava3.functions.Consumer

/** A Kotlin function as an RxJava Consumer (ScanFromFileActivity's scan of a cut picture, and its other handlers). */
class f_2<T : Any>(private val block: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = block(t)
}
