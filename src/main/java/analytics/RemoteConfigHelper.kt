/*
 * Reads settings from Firebase Remote Config and uses a bundled asset file as the fallback for one
 * JSON config. fetchAndActivate starts a fetch only when the remote JSON value is empty and the
 * asset file has content. A shared flag lets the first of fetch completion, failure or a
 * two-second delay call the callback. The numeric getters turn remote second values into
 * milliseconds. getPolyConfig builds a PolyConfig from the remote value, then the asset file, then
 * a built-in default.
 */
package analytics

import android.text.TextUtils

import strings.StringLookup

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.ixletra.qrscan.CTX

import app.util2.AppLogger
import scopes.AppScopes

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import poly.ad.model.PolyConfig

import json.GsonProvider

object RemoteConfigHelper {

    /**
     * Each key is decoded when the object is first used, and the getters below pass it to Remote
     * Config as a parameter key.
     */
    @JvmField val TIMEOUT_KEY = StringLookup.decode("", "")
    @JvmField val MIN_RESULT_DELAY_KEY = StringLookup.decode("", "")
    @JvmField val CACHE_KEY = StringLookup.decode("", "")
    @JvmField val LOG_TAG = StringLookup.decode("", "")
    @JvmField val FALLBACK_KEY = StringLookup.decode("", "")
    @JvmField val POLY_CONFIG_KEY = StringLookup.decode("", "")
    @JvmField val FIRST_NUMBER_KEY = StringLookup.decode("", "")
    @JvmField val FLAG_KEY = StringLookup.decode("", "")
    @JvmField val SECOND_NUMBER_KEY = StringLookup.decode("", "")
    @JvmField val THIRD_NUMBER_KEY = StringLookup.decode("", "")

    @JvmStatic
    fun fetchAndActivate(timeoutCallback: CompletionCallback?) {
        // Calling readConfigFromAssets here reads the whole asset file just to test whether it has
        // any content.
        if (TextUtils.isEmpty(getStringValue(POLY_CONFIG_KEY)) && !TextUtils.isEmpty(readConfigFromAssets())) {

            val remoteConfig = Firebase.remoteConfig
            // Both listeners and the delayed coroutine share this flag, and whichever runs first
            // sets it so the later ones skip onDone.
            var done = false

            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    if (!done) {
                        timeoutCallback?.onDone()
                        done = true
                    }
                }
                .addOnFailureListener {
                    if (!done) {
                        timeoutCallback?.onDone()
                        done = true
                    }
                }

            // This caps the wait: if the fetch has not answered within 2000 ms, the callback runs
            // anyway and the late listener result calls nothing.
            AppScopes.scope.launch { // simulate 2-sec timeout
                delay(2000)
                if (!done) {
                    AppLogger.verboseWithDefaultTag(StringLookup.decode("", ""))
                    timeoutCallback?.onDone()
                    done = true
                }
            }

        } else {
            // If a remote value is already present, or there is no asset to fall back on, no fetch
            // starts and the caller continues at once.
            timeoutCallback?.onDone()
        }
    }

    /**
     * Returns the asset text with each line followed by \n, so a file with lines "a" and "b" gives
     * "a\nb\n". An empty file or an IOException gives an empty string.
     */
    @JvmStatic
    fun readConfigFromAssets(): String {
        val context = CTX.getCtx()
        val fileName = StringLookup.decode("", "")
        var stringBuilder = StringBuilder()
        try {
            val inputStream = context.assets.open(fileName)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var receiveString: String? = ""
            while (true) {
                receiveString = bufferedReader.readLine()
                if (receiveString == null) break
                stringBuilder.append(receiveString).append("\n")
            }
            bufferedReader.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

        return stringBuilder.toString()
    }

    @JvmStatic
    fun getIntValue(key: String): Int {
        // The long value is narrowed with toInt, so the result only matches the remote value when
        // it fits in the Int range.
        return Firebase.remoteConfig.getLong(key).toInt()
    }

    @JvmStatic
    fun getStringValue(key: String): String {
        val string = Firebase.remoteConfig.getString(key)
        return string
    }

    @JvmStatic
    val minResultDelayMillis: Long get() {
        // The remote value is in seconds, and multiplying by 1000L does the math in Long, so 3
        // becomes 3000 ms.
        val minResultDelay = getIntValue(MIN_RESULT_DELAY_KEY) * 1000L
        AppLogger.verbose(StringLookup.decode("", "") + minResultDelay, LOG_TAG)
        return minResultDelay
    }

    @JvmStatic
    val timeoutMillis: Long get() {
        val timeout = getIntValue(TIMEOUT_KEY) * 1000L
        AppLogger.verbose(StringLookup.decode("", "") + timeout, LOG_TAG)
        return timeout
    }

    @JvmStatic
    fun getPolyConfig(): PolyConfig {

        // Sources are tried in order: the activated remote value, then the bundled asset, then the
        // hard-coded default.
        var jsonData = getStringValue(POLY_CONFIG_KEY)

        if (TextUtils.isEmpty(jsonData)) {
            jsonData = readConfigFromAssets()
        }

        if (TextUtils.isEmpty(jsonData)) {
            // This default is used when neither source has text, and all five arrays get one
            // element, the third an empty string.
            return PolyConfig(
                arrayOf(
                    StringLookup.decode("", "")
                ),
                arrayOf(
                    StringLookup.decode("", "")
                ),
                arrayOf(
                ""),
                arrayOf(
                    StringLookup.decode("", "")
                ),
                arrayOf(
                    StringLookup.decode("", "")
                )
            )
        }

        var config: PolyConfig? = null
        try {
            AppLogger.verbose(StringLookup.decode("", "") + jsonData, StringLookup.decode("", ""))
            // A parse error is swallowed and leaves config null, so the default below is returned.
            config = GsonProvider.getInstance().fromJson(PolyConfig::class.java, jsonData)

        } catch (ex: Exception) {
        }

        // A parsed config is kept only if its open array has at least one element, and a null or
        // empty open falls back to the same default values.
        return if (config?.open?.isNotEmpty() == true) {
            config
        } else {
             PolyConfig(
                 arrayOf(
                  StringLookup.decode("", "")
              ),
                 arrayOf(
                  StringLookup.decode("", "")

            ),
                 arrayOf(
                ""),
                 arrayOf(
                  StringLookup.decode("", "")
            ),
                 arrayOf(
                  StringLookup.decode("", "")
            )
        )

        }

    }

}
