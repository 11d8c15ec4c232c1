/*
 * Routes events through one SharedFlow per key, made on first use; posting never suspends, and
 * each observer collects in its owner's lifecycleScope, so its Job ends when that scope is
 * cancelled.
 */
package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The app-wide event bus: an event is posted under a key (its class name) and handed to each observer of that
 * key once the observer's lifecycle is at least at the state it asked for (events wait until then).
 * [register] and [enqueue] are other names of [post].
 */
class EventBus {

    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    /**
     * The ConcurrentMap getOrPut keeps one flow per key even when two threads ask at once; with no
     * replay, an event posted while no one collects is lost.
     */
    private fun flow(key: String) = flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE) }

    fun post(event: Any, key: String) {
        // The unbounded extra buffer means tryEmit does not drop events for a slow collector.
        flow(key).tryEmit(event)
    }

    fun register(event: Any, key: String) = post(event, key)

    fun enqueue(event: Any, key: String) = post(event, key)

    fun observe(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        onEvent: (Any) -> Unit
    ): Job = owner.lifecycleScope.launch(dispatcher) {
        flow(key).collect { event ->
            owner.lifecycle.currentStateFlow.first { it.isAtLeast(state) }
            onEvent(event)
        }
    }
}

object EventBusProvider {
    private val bus = EventBus()

    @JvmStatic
    fun get(): EventBus = bus
}
