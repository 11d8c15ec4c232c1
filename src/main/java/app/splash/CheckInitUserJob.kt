/*
 * Registers the user with the server. On success it keeps the returned token and the registration
 * time both in RemoteFlags and in the key-value store, then refreshes ResultItemHelper.
 */
package app.splash

import api.ApiClient
import com.ixletra.qrscan.network.entity.req.InitReq
import app.config.RemoteFlags
import remote.ApiCalls
import strings.StringLookup
import app.update.ResultItemHelper
import app.util2.AppLogger
import app.util2.KeyValueStore

suspend fun checkInitUser() {
    val check = ApiCalls.safeCall(ApiClient.shared) { body -> body.initUser(InitReq(0)) }

    if (check.error == null) check.data?.let {
        RemoteFlags.userId = it.token
        KeyValueStore.putString(StringLookup.decode("", ""), it.token, true)
        RemoteFlags.userInitMillis = System.currentTimeMillis()
        KeyValueStore.putLong(RemoteFlags.userInitMillis, StringLookup.decode("", ""))

        ResultItemHelper.refresh()
    }

    // Failures are only logged, and nothing is stored or refreshed.
    check.error?.message?.let { AppLogger.error(it) }
}
