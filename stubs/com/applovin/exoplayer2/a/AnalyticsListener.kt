// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the player's analytics listener and the calls that hand it one event.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.h.j_2
import com.applovin.exoplayer2.h.m_2

interface b {
    /** The time and stream an event belongs to. */
    class a_2

    fun onEvent(eventTime: a_2, vararg data: Any) {}
}

object a_2 {
    @JvmStatic fun g0(time: b.a_2, data: ak, listener: b) = listener.onEvent(time, data)
    @JvmStatic fun S(time: b.a_2, data: e_2, listener: b) = listener.onEvent(time, data)
    @JvmStatic fun j0(time: b.a_2, data: e_2, listener: b) = listener.onEvent(time, data)
    @JvmStatic fun H(time: b.a_2, data: e_2, listener: b) = listener.onEvent(time, data)
    @JvmStatic fun v(time: b.a_2, data: an.a_2, listener: b) = listener.onEvent(time, data)
    @JvmStatic fun M(time: b.a_2, load: j_2, media: m_2, listener: b) = listener.onEvent(time, load, media)
}
