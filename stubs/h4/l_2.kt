// Stand-in for the Play services precondition checks (not served here).
package h4

import android.os.Looper

object l_2 {
    @JvmStatic fun <T> i(value: T?, message: String): T = value ?: throw NullPointerException(message)

    @JvmStatic fun d(message: String) = check(Looper.myLooper() == Looper.getMainLooper()) { message }
}
