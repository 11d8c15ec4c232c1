package app.ads.listener

fun interface ConsentListener {
    fun onConsentChanged(consented: Boolean)
}
