// Stand-in for AppLovin SDK internals (not served here) that the merged lambda classes under com/applovin name:
// the SDK instance.
package com.applovin.impl.sdk

class n
