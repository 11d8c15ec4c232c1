/*
 * Reports a task's completion once. onComplete logs the success flag on every call but runs the
 * callback only while the shared BooleanRef in a is still false, then sets it; invoke treats a and
 * b as a_2 arguments instead.
 */
package com.applovin.exoplayer2.a

import strings.StringLookup
import analytics.CompletionCallback
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.l.p
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref
import logging.Logger

class j0_2(
 @JvmField val a: Any,
 @JvmField val b: Any?,
) : p.a_2, OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val flag = a as Ref.BooleanRef
        val callback = b as CompletionCallback?
        Logger.log(StringLookup.get("", "") + task.isSuccessful)
        // Only the first completion reaches the callback.
        if (!flag.element && callback != null) {
            callback.onDone()
        }
        // Set on every completion, even with a null callback, so later completions stay silent.
        flag.element = true
    }

    override fun invoke(listener: Any?) {
        a_2.j0(a as b.a_2, b as e_2, listener as b)
    }

}
