// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// decoder event data.
package com.applovin.exoplayer2.c

class e_2

class h_2
