package androidx.activity.result

/** ScanFromFileActivity's load-error handler as an RxJava Consumer. */
typealias a_2<T> = androidx.camera.camera2.interop.f_2<T>
