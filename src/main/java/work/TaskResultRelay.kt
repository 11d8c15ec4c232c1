/*
 * A Play services continuation that forwards a finished task's outcome to a completion source and
 * returns null itself.
 */
package work

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** Copies a finished task's result or failure into [source]. */
class TaskResultRelay(private val source: TaskCompletionSource<Any?>) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        // A cancelled task has no exception, so a plain one is set.
        if (task.isSuccessful) source.setResult(task.result) else source.setException(task.exception ?: Exception("cancelled"))
        return null
    }
}
