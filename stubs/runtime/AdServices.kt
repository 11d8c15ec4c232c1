// Stand-in for a Google Mobile Ads internal service holder (not served here): it holds the clock.
package runtime

import java.time.Clock

class AdServices {
    @JvmField val clock: Clock = Clock.systemUTC()

    companion object {
        @JvmField val instance = AdServices()
    }
}
