/*
 * Implements three unrelated callbacks over two untyped fields. A scroll refreshes ad visibility
 * from binding b, invoke hands a and b to a_2.H, and activity creation passes both plus the
 * activity to d_2.b. Each callback casts the fields differently, so any one instance suits only
 * some of them.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import androidx.core.widget.NestedScrollView
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.l.p
import com.applovin.impl.mediation.debugger.ui.a.d_2
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import com.ixletra.qrscan.ui.create.CreateFragment
import databinding.FragmentCreateBinding

class n0_2(
    @JvmField val a: Any,
    @JvmField val b: Any,
) : p.a_2, com.applovin.impl.sdk.utils.b.a_2, NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val binding = b as FragmentCreateBinding
        // The scroll offsets are ignored; any scroll change triggers a refresh.
        CreateFragment.refreshAdVisibility(binding)
    }

    override fun invoke(listener: Any?) {
        a_2.H(a as b.a_2, b as e_2, listener as b)
    }

    override fun onActivityCreated(activity: Activity) {
        d_2.b(a as com.applovin.impl.mediation.debugger.b.a.a_2, b as com.applovin.impl.sdk.n, activity as MaxDebuggerAdUnitWaterfallsListActivity)
    }

}
