package sc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The background dispatcher that file work is launched on. */
object s0_2 {
    @JvmField
    val b_3: CoroutineDispatcher = Dispatchers.IO
}
