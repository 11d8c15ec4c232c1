/*
 * Every getter returns the same Gson instance, made when the object is initialised, and
 * getInstance returns the provider object itself.
 */
package json

import com.google.gson.Gson

/** The app's one Gson instance, under every name the callers use. */
object GsonProvider {

    @JvmStatic
    val gson: Gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun instance(): Gson = gson

    @JvmStatic
    fun getGsonToDto(): Gson = gson

    @JvmStatic
    fun getInstance(): GsonProvider = this

    /** Gson's fromJson with the class first. */
    fun <T> fromJson(type: Class<T>, json: String?): T = gson.fromJson(json, type)
}
