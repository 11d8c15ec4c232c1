package app.coroutine.util

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Runs [block] on [receiver] with this coroutine as its completion.
 * Returns the unboxed final state when the block completes without suspending,
 * or [COROUTINE_SUSPENDED] when it suspends or the coroutine still waits
 * for its children. A failure of the block is rethrown.
 */
public fun <T> OpenScopeCoroutine.invoke(receiver: OpenScopeCoroutine,
                          block: suspend OpenScopeCoroutine.() -> T): Any? {
    val r = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<OpenScopeCoroutine, OpenScopeCoroutine, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        ExceptionalCompletion(false, e)
    }
    if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = this.makeCompletingOnce(r)
    if (state === JobStates.COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is ExceptionalCompletion) throw state.failure
    return JobStates.unboxState(state)
}
