// Stand-in for Google Mobile Ads internal client singletons (not served here): the random source and the flag reader.
package client

import com.google.android.gms.internal.ads.xl
import java.util.Random

class ClientContext {
    @JvmField val random = Random()

    companion object {
        @JvmField val instance = ClientContext()
    }
}

class FlagRegistry {
    @JvmField val flagReader = FlagReader()

    class FlagReader {
        fun getValue(flag: String): Any = xl.value(flag)
    }

    companion object {
        @JvmField val instance = FlagRegistry()
    }
}
