package schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** The main-thread scheduler (RxAndroid), held once in [instance]. */
class SchedulerProvider {
    val mainThread: Scheduler = AndroidSchedulers.mainThread()

    companion object {
        @JvmStatic
        var instance: SchedulerProvider? = null
    }
}
