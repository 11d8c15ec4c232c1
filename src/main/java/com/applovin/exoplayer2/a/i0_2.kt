/*
 * Acts as both a list click handler and an event forwarder, holding three untyped fields that each
 * method casts to its own types. Clicks treat b as the country picker and c as its adapter, while
 * invoke uses a to pick the a_2 call.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.content.Intent
import android.view.View
import strings.StringLookup
import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.l.p
import com.ixletra.qrscan.ui.create.CountryCodeSelectActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import model.EventParam

/** Shared callback; [a] selects which event [invoke] forwards. */
class i0_2(
    @JvmField val a: Int,
    @JvmField val b: Any,
    @JvmField val c: Any,
) : p.a_2, OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val currentTarget = b as CountryCodeSelectActivity
        val codeSelectAdapter = c as CountryCodeSelectActivity.CountryAdapter
        // Hands the chosen country code back to the caller.
        val `result` = Intent()
        // The tapped item must be an EventParam holding a String value, or a cast throws before
        // any result is set.
        `result`.putExtra(StringLookup.get("", ""), (codeSelectAdapter.data[i] as EventParam).value as String)
        currentTarget.setResult(Activity.RESULT_OK, `result`)
        currentTarget.finish()
    }

    override fun invoke(listener: Any?) {
        when (a) {
            // Only a == 0 takes this branch; any other value, negatives included, goes to a_2.S.
            0 -> a_2.g0(b as b.a_2, c as ak, listener as b)
            else -> a_2.S(b as b.a_2, c as e_2, listener as b)
        }
    }
}
