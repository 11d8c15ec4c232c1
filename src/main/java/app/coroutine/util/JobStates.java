/*
 * Re-exports two kotlinx internals to Java unchanged: the waiting-for-children marker, and
 * unboxState, which forwards a state to kotlinx and returns its result.
 */
package app.coroutine.util;

import kotlinx.coroutines.JobSupportKt;

/** kotlinx job states: the state of a job waiting for its children, and the unboxed final state. */
public final class JobStates {
    public static final Object COMPLETING_WAITING_CHILDREN = JobSupportKt.COMPLETING_WAITING_CHILDREN;

    public static Object unboxState(Object state) {
        return JobSupportKt.unboxState(state);
    }
}
