package app.http.flow

import ce.z_2
import uc.j_2
import uc.r_2
import vc.e_2
import vc.g_2
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class FlowCallAdapter<R>(
    private val responseType: Type
) : ce.c<R, e_2<out R>> {

    override fun a(): Type = responseType

    override fun b(call: ce.r_2<R>): e_2<out R> {
        val requested = AtomicBoolean(false)
        return g_2.a {
            if (requested.compareAndSet(false, true)) {
                try {
                    val response = call.execute()
                    handleResponse(this, response)
                } catch (t: Throwable) {
                    sc.f0_2.b(this, CancellationException(t.localizedMessage).apply {
                        initCause(t)
                    })
                }
                uc.p.a(this) { call.cancel() }
            }
        }
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun <T> handleResponse(
        producer: r_2<T>,
        response: z_2<T>
    ) {
        val raw = response.a
        if (raw.e()) {
            val body = response.b
            if (body != null && raw.d != HTTP_NO_CONTENT) {
                val submitResult = producer.l(body)
                val sendValue = if (submitResult !is j_2.b) {
                    Unit
                } else {
                    // Immediate send failed: retry with a blocking send
                    (sc.e_2.c(uc.l_2(producer, body, null)) as j_2).a
                }
                val failed = sendValue is j_2.b
                if (!failed) {
                    producer.q(null)
                }
                val closed = sendValue is j_2.a_2
                if (closed) {
                    val cause = (sendValue as j_2.a_2).a
                    sc.f0_2.b(producer, CancellationException(cause?.localizedMessage).apply {
                        initCause(cause)
                    })
                }
                if (failed) {
                    val cause = if (closed) (sendValue as j_2.a_2).a else null
                    sc.f0_2.b(producer, CancellationException(cause?.localizedMessage).apply {
                        initCause(cause)
                    })
                }
            } else {
                sc.f0_2.b(producer, CancellationException("HTTP status code: " + raw.d))
            }
        } else {
            val errorMessage = response.c?.h()
            sc.f0_2.b(
                producer,
                CancellationException(
                    errorMessage?.takeIf { it.isNotEmpty() } ?: raw.c ?: "unknown error"
                )
            )
        }
    }
}
