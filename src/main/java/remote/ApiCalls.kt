/*
 * Wraps one service call that returns a flow of response envelopes into a Result, turning thrown
 * exceptions and non-OK codes into errors instead of letting them escape.
 */
package remote

import com.ixletra.qrscan.network.entity.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.io.IOException

object ApiCalls {
    /** The outcome of a call: the envelope's payload, or what went wrong. */
    class Result<T>(val data: T?, val error: Throwable?)

    /** Makes one call on [service] off the main thread; a failed call or a code that is not OK gives [Result.error]. */
    suspend fun <S, T> safeCall(service: S, call: (S) -> Flow<BaseResponse<T>>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                // first() takes one envelope and cancels the flow; an empty flow throws
                // NoSuchElementException, which becomes an error result.
                val resp = call(service).first()
                if (resp.isCodeOk()) Result(resp.data, null)
                else Result(null, IOException("code ${resp.code}: ${resp.message}"))
            } catch (e: Exception) {
                Result(null, e)
            }
        }
}
