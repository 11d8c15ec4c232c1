/*
 * Subclasses kotlinx's scope coroutine with the given context and continuation. makeCompletingOnce
 * forwards to kotlinx's internal once-only completion and returns its result as is, such as the
 * waiting-for-children marker that JobStates re-exports.
 */
package app.coroutine.util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/** kotlinx's scope coroutine, opened to Kotlin code; {@link #makeCompletingOnce} completes it once with a state. */
public class OpenScopeCoroutine extends ScopeCoroutine<Object> {
    public OpenScopeCoroutine(CoroutineContext context, Continuation<Object> uCont) {
        super(context, uCont);
    }

    public final Object makeCompletingOnce(Object state) {
        return makeCompletingOnce$kotlinx_coroutines_core(state);
    }
}
