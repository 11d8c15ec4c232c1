/*
 * Exposes the Facebook application id to Java code as a static call.
 */
package sdk

import com.facebook.FacebookSdk

object AppIdProvider {
    /** The Facebook application id (throws when the Facebook SDK is not initialized). */
    @JvmStatic
    fun getAppId(): String = FacebookSdk.getApplicationId()
}
