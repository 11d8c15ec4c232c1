package androidx.core.view.inputmethod

/** ScanFromFileActivity's rescan on a settled touch, as an RxJava Consumer. */
typealias a_2<T> = androidx.camera.camera2.interop.f_2<T>
