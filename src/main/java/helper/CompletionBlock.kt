/*
 * Serves as a suspend (CoroutineScope) -> Unit block; invoke only sets the shared flag, which
 * whoever made the BooleanRef can read afterwards.
 */
package helper

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/** The work that runs in the activity's scope once a task has completed: it marks [flag] as done. */
class CompletionBlock(
    private val flag: Ref.BooleanRef,
    val target: ActivityHelper,
    val items: List<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flag.element = true
    }
}
