/*
 * On task completion, launches CompletionBlock in the activity's lifecycle scope with the shared
 * done flag, the helper and the list; invoke instead passes the three fields and the listener to
 * a_2.M.
 */
package com.applovin.exoplayer2.a

import androidx.lifecycle.lifecycleScope
import com.applovin.exoplayer2.h.j_2
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.l.p
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import helper.ActivityHelper
import helper.CompletionBlock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class l0_2(
 @JvmField val a: Any,
 @JvmField val b: Any,
 @JvmField val c: Any,
) : p.a_2, OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val currentTarget = a as ActivityHelper
        val done = b as Ref.BooleanRef
        val list = c as List<*>
        // Once the activity is destroyed nothing is launched, and the done flag and list are left
        // untouched.
        if (currentTarget.activity.isDestroyed) return
        currentTarget.activity.lifecycleScope.launch(block = CompletionBlock(done, currentTarget, list))
    }

    override fun invoke(listener: Any?) {
        a_2.M(a as b.a_2, b as j_2, c as m_2, listener as b)
    }

}
