// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// event data of its shaded player.
package com.applovin.exoplayer2

class ak

class v_2

class an {
    class a_2
}
