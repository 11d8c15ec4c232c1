/*
 * Wraps the version call in ApiCalls.safeCall: getVersion gives null when the call yields no data,
 * and otherwise a Result whose hasNewVersion is true only when a version is present and reports
 * one.
 */
package app.update

import api.ApiClient
import app.util2.KeyValueStore
import com.ixletra.qrscan.network.entity.model.CheckVersionInfo
import kotlinx.coroutines.runBlocking
import remote.ApiCalls

/** Asks the server for the newest version. */
class UpdateChecker {

    /** The server's answer: the newest version, if it gave one. */
    class Result(val version: CheckVersionInfo?) {
        fun hasNewVersion(): Boolean = version?.hasNewVersion() == true
    }

    suspend fun getVersion(): Result? =
        ApiCalls.safeCall(ApiClient.shared) { it.checkVersion() }.data?.let { Result(it) }

    /** [getVersion], blocking the calling thread until the answer is in. */
    fun getVersionSync(): Result? = runBlocking { getVersion() }

    /** Whether the user chose to skip this (inner) version. */
    fun isVersionSkipped(innerVersion: String): Boolean =
        KeyValueStore.getString(SKIPPED_VERSION_KEY, false) == innerVersion

    companion object {
        /**
         * isVersionSkipped compares the string stored under this key with the inner version
         * exactly.
         */
        const val SKIPPED_VERSION_KEY = "skipped_version"
    }
}
