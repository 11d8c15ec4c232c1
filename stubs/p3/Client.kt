// Stand-in for Google Mobile Ads internal client classes (not served here) that OpenAdAdapter's inlined load uses:
// a built client loads through the public stand-in (AppOpenAd.load) and answers the listener set with n3.
package p3

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.internal.ads.hh
import com.google.android.gms.internal.ads.xl
import com.google.android.gms.internal.ads.xv

object r_2 {
    val d = Flags()

    class Flags {
        val c get() = this

        fun a(flag: String): Any = xl.value(flag)
    }
}

object p {
    val f = Registry()

    class Registry {
        val b = Any()
    }
}

object e4 {
    fun q() = AdSize(0, 0)
}

object d4_2 {
    fun a(context: Context, request: Any?): Any? = request
}

class g_2(manager: Any, private val context: Context, adSize: AdSize, private val adUnitId: String, adapter: xv) {
    fun d(context: Context, remote: Boolean): Any? = k0_2(this.context, adUnitId)
}

class k0_2(private val context: Context, private val adUnitId: String) {
    private var listener: hh? = null

    fun n3(listener: hh) {
        this.listener = listener
    }

    fun e1(request: Any?) {
        val listener = listener ?: return
        AppOpenAd.load(context, adUnitId, request as? AdRequest ?: AdRequest.Builder().build(), listener.callback)
    }
}
