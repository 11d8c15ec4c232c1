package app.coroutine.util

import ec.a_2
import sc.r1_2
import sc.t_2
import xc.z_2

/**
 * Runs [block] on [receiver] with this coroutine as its completion.
 * Returns the unboxed final state when the block completes without suspending,
 * or [a_2.COROUTINE_SUSPENDED] when it suspends or the coroutine still waits
 * for its children. A failure of the block is rethrown.
 */
public fun <T> z_2.invoke(receiver: z_2,
                          block: suspend z_2.() -> T): Any? {
    val r = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<z_2, z_2, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        t_2(false, e)
    }
    if (r === a_2.COROUTINE_SUSPENDED) return a_2.COROUTINE_SUSPENDED
    val state = this.R(r)
    if (state === r1_2.b) return a_2.COROUTINE_SUSPENDED
    if (state is t_2) throw state.a
    return r1_2.a(state)
}
