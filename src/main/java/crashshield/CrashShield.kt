/*
 * Forwards to the Facebook SDK's CrashShieldHandler; handleThrowable swaps its arguments into the
 * handler's throwable-then-object order.
 */
package crashshield

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/** The Facebook SDK's crash shield, with the object first as the app's code passes it. */
object CrashShield {
    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = CrashShieldHandler.isObjectCrashing(o)

    @JvmStatic
    fun handleThrowable(o: Any, t: Throwable) = CrashShieldHandler.handleThrowable(t, o)
}
