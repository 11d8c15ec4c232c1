/*
 * Declares the Retrofit service for the app's server and builds it on demand, with Gson bodies and
 * Flow-returning calls, for the address read at each access.
 */
package api

import app.http.flow.FlowCallAdapterFactory
import com.ixletra.qrscan.network.entity.BaseResponse
import com.ixletra.qrscan.network.entity.model.CheckVersionInfo
import com.ixletra.qrscan.network.entity.req.InitReq
import com.ixletra.qrscan.network.entity.resp.ShopWebsiteResp
import json.GsonProvider
import kotlinx.coroutines.flow.Flow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The app's server calls; each answer comes in the [BaseResponse] envelope. */
interface ApiService {
    /**
     * Paths have no leading slash, so they resolve under the base URL's path.
     */
    @GET("api/version/check")
    fun checkVersion(): Flow<BaseResponse<CheckVersionInfo>>

    @POST("api/user/init")
    fun initUser(@Body req: InitReq): Flow<BaseResponse<InitUserResp>>

    @GET("api/config/shop_websites")
    fun fetchShopWebsite(): Flow<BaseResponse<ShopWebsiteResp>>
}

/** Answer of the user-init call: the token the app keeps for the user. */
data class InitUserResp(val token: String)

object ApiClient {
    /** The server address: the system property `api.base.url`, else a local address. */
    fun baseUrl(): String = System.getProperty("api.base.url") ?: "http://127.0.0.1:8080/"

    private var built: Pair<String, ApiService>? = null

    /** The service for the current [baseUrl], built again when that setting changes. */
    val shared: ApiService
        /**
         * Synchronized so two threads never build services at once; the cached pair is reused only
         * while the URL text is unchanged, so a changed property builds a new service on the next
         * access.
         */
        @Synchronized get() {
            val url = baseUrl()
            built?.takeIf { it.first == url }?.let { return it.second }
            // Retrofit needs a base URL that ends in a slash, so a property value without one
            // makes this build throw.
            val service = Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
                .addCallAdapterFactory(FlowCallAdapterFactory(0))
                .build().create(ApiService::class.java)
            built = url to service
            return service
        }
}
