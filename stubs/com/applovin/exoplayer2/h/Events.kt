// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// media load event data.
package com.applovin.exoplayer2.h

class j_2

class m_2
