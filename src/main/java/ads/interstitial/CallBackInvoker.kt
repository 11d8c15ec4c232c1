/*
 * Wraps an ad listener so that invoking the wrapper calls its onAdLoaded.
 */
package ads.interstitial

import app.ads.listener.AdListenerAdapter

internal class CallBackInvoker(private val callBack: AdListenerAdapter) : () -> Unit {
    override fun invoke() {
        callBack.onAdLoaded()
    }
}
