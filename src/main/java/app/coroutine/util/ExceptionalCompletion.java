/*
 * The Java constructor takes handled before the cause and passes them to kotlinx in the reverse
 * order; failure holds the same throwable as the cause.
 */
package app.coroutine.util;

import kotlinx.coroutines.CompletedExceptionally;

/** A coroutine state that ended with a throwable (kotlinx's CompletedExceptionally), its cause as {@link #failure}. */
public class ExceptionalCompletion extends CompletedExceptionally {
    public final Throwable failure;

    public ExceptionalCompletion(boolean handled, Throwable cause) {
        super(cause, handled);
        failure = cause;
    }
}
