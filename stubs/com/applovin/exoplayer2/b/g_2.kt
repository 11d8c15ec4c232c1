// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the audio event dispatcher.
package com.applovin.exoplayer2.b

import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.v_2

class g_2 {
    class a_2(private val listener: ((v_2, h_2) -> Unit)? = null) {
        companion object {
            @JvmStatic fun h(dispatcher: a_2, format: v_2, info: h_2) {
                dispatcher.listener?.invoke(format, info)
            }
        }
    }
}
