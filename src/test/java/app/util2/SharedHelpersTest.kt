/*
 * Checks three shared helpers under Robolectric. Values written through KeyValueStore must read
 * back after MMKV is initialized, including through PrefStore. setOnSafeClickListener must drop a
 * second click until CLICK_INTERVAL_MS of main-looper time has passed. The event bus must hold a
 * posted event until the observer's lifecycle reaches the state it asked for.
 */
package app.util2

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import click.CLICK_INTERVAL_MS
import click.setOnSafeClickListener
import com.tencent.mmkv.MMKV
import eventbus.EventBusProvider
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun storedValuesReadBackAfterTheStoreReopens() {
        // The writes come before MMKV.initialize, and the assertions below require every value to
        // survive that call.
        KeyValueStore.putString("name", "value")
        // putLong takes the value first and the key second, the reverse of putString.
        KeyValueStore.putLong(42L, "time")
        KeyValueStore.putBoolean("flag", true, true)
        MMKV.initialize(RuntimeEnvironment.getApplication())
        assertEquals("value", KeyValueStore.getString("name"))
        assertEquals(42L, KeyValueStore.getLong("time"))
        assertTrue(KeyValueStore.getBoolean("flag"))
        // PrefStore reads the same key and gets the same value, so both helpers must share one
        // backing store.
        assertEquals(42L, app.analytics.PrefStore.getLong("time", 0L))
        // An absent key reads as an empty string, not as null.
        assertEquals("", KeyValueStore.getString("missing"))
    }

    @Test
    fun aSecondTapInsideTheWindowIsIgnored() {
        val view = View(RuntimeEnvironment.getApplication())
        var taps = 0
        view.setOnSafeClickListener { taps++ }
        view.performClick()
        // No looper time passes between the two clicks, so the second falls inside the window and
        // is dropped.
        view.performClick()
        assertEquals(1, taps)
        // Advancing by exactly CLICK_INTERVAL_MS is enough for the next click to count, so a gap
        // equal to the interval is already outside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLICK_INTERVAL_MS))
        view.performClick()
        assertEquals(2, taps)
    }

    @Test
    fun busDeliversAPostedEventOnceTheObserverReachesItsState() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // CREATED is below the RESUMED state the observer asks for, so delivery must wait.
        owner.registry.currentState = Lifecycle.State.CREATED
        val got = mutableListOf<Any>()
        val bus = EventBusProvider.get()
        // Dispatchers.Main.immediate runs the handler on the main looper, which the test drives
        // with idle().
        bus.observe(owner, "key", Lifecycle.State.RESUMED, Dispatchers.Main.immediate) { got += it }
        bus.post("event", "key")
        // An event under another key must never reach this observer, and the final assertion
        // expects exactly one item.
        bus.post("other", "other key")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(got.isEmpty())
        // Moving to RESUMED releases the held event, and the idle that follows lets its dispatch
        // run.
        owner.registry.currentState = Lifecycle.State.RESUMED
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>("event"), got)
    }
}
