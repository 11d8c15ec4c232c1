package app.ads.bridge

import app.ads.host.AdHost

class LoadLogAction(private val host: AdHost) : () -> Unit {

    override fun invoke() {
        androidx.room.g_2.e("1EUfNjKUKILQQxU1\n", "oix6QXPwGaw=\n", host.first.primary, 8)
    }
}
