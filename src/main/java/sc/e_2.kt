package sc

import coroutines.Launcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/** Coroutine builders in their compiled form: [b] = launch, [c] = runBlocking. */
object e_2 {
    fun b(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        Launcher.launch(scope, context, block, mask)

    fun <T> c(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)
}
