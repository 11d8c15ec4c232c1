// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the debugger's set-up of its waterfall list screen.
package com.applovin.impl.mediation.debugger.ui.a

import com.applovin.impl.mediation.debugger.b.a.a_2
import com.applovin.impl.sdk.n
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity

object d_2 {
    @JvmStatic fun b(adUnit: a_2, sdk: n, activity: MaxDebuggerAdUnitWaterfallsListActivity) = activity.initialize(adUnit, sdk)
}
