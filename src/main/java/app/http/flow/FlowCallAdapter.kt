package app.http.flow

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class FlowCallAdapter<R>(
    private val responseType: Type
) : CallAdapter<R, Flow<out R>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): Flow<out R> {
        val requested = AtomicBoolean(false)
        return callbackFlow {
            if (requested.compareAndSet(false, true)) {
                try {
                    val response = call.execute()
                    handleResponse(this, response)
                } catch (t: Throwable) {
                    cancel(CancellationException(t.localizedMessage).apply {
                        initCause(t)
                    })
                }
                awaitClose { call.cancel() }
            }
        }
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun <T> handleResponse(
        producer: ProducerScope<T>,
        response: Response<T>
    ) {
        val raw = response.raw()
        if (raw.isSuccessful) {
            val body = response.body()
            if (body != null && raw.code != HTTP_NO_CONTENT) {
                val submitResult = producer.trySend(body)
                val sendValue = if (!submitResult.isFailure) {
                    submitResult
                } else {
                    // Immediate send failed: retry with a blocking send
                    producer.trySendBlocking(body)
                }
                val failed = sendValue.isFailure
                if (!failed) {
                    producer.close(null)
                }
                val closed = sendValue.isClosed
                if (closed) {
                    val cause = sendValue.exceptionOrNull()
                    producer.cancel(CancellationException(cause?.localizedMessage).apply {
                        initCause(cause)
                    })
                }
                if (failed) {
                    val cause = if (closed) sendValue.exceptionOrNull() else null
                    producer.cancel(CancellationException(cause?.localizedMessage).apply {
                        initCause(cause)
                    })
                }
            } else {
                producer.cancel(CancellationException("HTTP status code: " + raw.code))
            }
        } else {
            val errorMessage = response.errorBody()?.string()
            producer.cancel(
                CancellationException(
                    errorMessage?.takeIf { it.isNotEmpty() } ?: raw.message.ifEmpty { "unknown error" }
                )
            )
        }
    }
}
