package helper

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.u_2

/** The work that runs in the activity's scope once a task has completed: it marks [flag] as done. */
class CompletionBlock(
    private val flag: u_2,
    val target: ActivityHelper,
    val items: List<*>,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flag.a = true
    }
}
