// Stand-in for Google Mobile Ads' ad request under its short name (not served here): built from its builder, with
// its request data in [a].
package j3

import com.google.android.gms.ads.AdRequest

class f_2(builder: a_2) : AdRequest() {
    val a: AdRequest get() = this

    class a_2
}
