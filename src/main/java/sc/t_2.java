package sc;

import kotlinx.coroutines.CompletedExceptionally;

/** A coroutine state that ended with a throwable (kotlinx's CompletedExceptionally), its cause as a. */
public class t_2 extends CompletedExceptionally {
    public final Throwable a;

    public t_2(boolean handled, Throwable cause) {
        super(cause, handled);
        a = cause;
    }
}
