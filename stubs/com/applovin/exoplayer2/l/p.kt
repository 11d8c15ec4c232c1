// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the listener set and the event it hands to each listener.
package com.applovin.exoplayer2.l

class p {
    interface a_2 {
        fun invoke(listener: Any?)
    }
}
