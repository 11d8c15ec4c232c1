package app.ads.bridge

import app.ads.host.AdHost

class ImpressionLogAction(private val host: AdHost) : () -> Unit {

    override fun invoke() {
        androidx.room.g_2.e("YYko4sz/No1ljyLh\n", "F+BNlY2bBKM=\n", host.second.primary, 8)
    }
}
