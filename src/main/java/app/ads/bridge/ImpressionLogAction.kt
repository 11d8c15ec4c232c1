package app.ads.bridge

import android.view.View
import app.ads.host.AdHost

class ImpressionLogAction(private val host: AdHost) : () -> Unit {

    override fun invoke() {
        AdSlotVisibility.logAndSet("YYko4sz/No1ljyLh\n", "F+BNlY2bBKM=\n", host.second.primary, View.GONE)
    }
}
