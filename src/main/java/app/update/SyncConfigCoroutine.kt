package app.update

import api.ItemFetcherImpl
import codec.StringCodec
import json.GsonProvider
import request.RequestRunner
import app.util2.KeyValueStore

internal suspend fun SyncConfigCoroutine(callback: Runnable?) {
    val result = RequestRunner.execute(ItemFetcherImpl.service) {
        fetchShopWebsite()
    }
    val resp = result.data
    val err = result.error
    if (err == null && resp != null) {
        ResultItemHelper.cachedJson =  GsonProvider.instance().toJson(resp)
        KeyValueStore.putString(StringCodec.decode("", ""), ResultItemHelper.cachedJson, false)
        callback?.run()
    }
    if (err != null) callback?.run()
}
