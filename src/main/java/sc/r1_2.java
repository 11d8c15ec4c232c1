package sc;

import kotlinx.coroutines.JobSupportKt;

/** kotlinx job states: b = waiting for children, a = the unboxed final state. */
public final class r1_2 {
    public static final Object b = JobSupportKt.COMPLETING_WAITING_CHILDREN;

    public static Object a(Object state) {
        return JobSupportKt.unboxState(state);
    }
}
