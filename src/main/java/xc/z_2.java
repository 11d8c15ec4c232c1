package xc;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/** kotlinx's scope coroutine; R completes it once with a state. */
public class z_2 extends ScopeCoroutine<Object> {
    public z_2(CoroutineContext context, Continuation<Object> uCont) {
        super(context, uCont);
    }

    public final Object R(Object state) {
        return makeCompletingOnce$kotlinx_coroutines_core(state);
    }
}
