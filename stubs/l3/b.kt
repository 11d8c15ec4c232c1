// Stand-in for Google Mobile Ads' app-open load task (not served here): it loads through AppOpenAd.load.
package l3

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class b(
    private val context: Context,
    private val adUnitId: String,
    private val request: AdRequest,
    private val callback: AppOpenAd.AppOpenAdLoadCallback,
    val kind: Int,
) : Runnable {
    override fun run() = AppOpenAd.load(context, adUnitId, request, callback)
}
