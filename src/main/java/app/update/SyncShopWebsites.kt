/*
 * Fetches the shop-site list. On success it keeps the list as JSON, first in
 * ResultItemHelper.cachedJson and then in the KV store, before running callback.
 */
package app.update

import api.ApiClient
import strings.StringLookup
import json.GsonProvider
import remote.ApiCalls
import app.util2.KeyValueStore

internal suspend fun syncShopWebsites(callback: Runnable?) {
    val result = ApiCalls.safeCall(ApiClient.shared) {
        it.fetchShopWebsite()
    }
    val resp = result.data
    val err = result.error
    if (err == null && resp != null) {
        ResultItemHelper.cachedJson =  GsonProvider.instance().toJson(resp)
        KeyValueStore.putString(StringLookup.decode("", ""), ResultItemHelper.cachedJson, false)
        callback?.run()
    }
    // An error still runs callback; an answer with neither data nor error changes nothing and runs
    // no callback.
    if (err != null) callback?.run()
}
