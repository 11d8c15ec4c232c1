// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the mediation debugger's waterfall list screen.
package com.applovin.mediation

import android.app.Activity
import com.applovin.impl.mediation.debugger.b.a.a_2
import com.applovin.impl.sdk.n

class MaxDebuggerAdUnitWaterfallsListActivity : Activity() {
    var adUnit: a_2? = null
    var sdk: n? = null

    fun initialize(adUnit: a_2, sdk: n) {
        this.adUnit = adUnit
        this.sdk = sdk
    }
}
