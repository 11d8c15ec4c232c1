package app.ads.bridge

import android.view.View
import app.ads.host.AdHost

class LoadLogAction(private val host: AdHost) : () -> Unit {

    override fun invoke() {
        AdSlotVisibility.logAndSet("1EUfNjKUKILQQxU1\n", "oix6QXPwGaw=\n", host.first.primary, View.GONE)
    }
}
