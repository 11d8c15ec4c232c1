// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// an ad unit of the mediation debugger.
package com.applovin.impl.mediation.debugger.b.a

class a_2
