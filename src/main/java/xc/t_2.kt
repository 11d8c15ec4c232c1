package xc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The main-thread dispatcher that the start-up work is launched on. */
object t_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.Main
}
