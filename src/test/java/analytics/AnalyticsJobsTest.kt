/*
 * Robolectric tests of the tracking layer on its real singletons: session uploads reach a local
 * HTTP server and their signatures are recomputed, and InteractLaunchTracker is checked a day
 * after its last send. Ad revenue totals and once-events are read back, and the remote-config
 * callback is counted. Work posts back to the main looper, so waitUntil polls while draining it.
 */
package analytics

import android.app.Activity
import android.os.Looper
import app.analytics.ActivityMonitor
import app.analytics.AppConfig
import app.analytics.AppTracker
import app.analytics.InteractLaunchTracker
import app.analytics.SignedRequestBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixletra.qrscan.CTX
import com.ixletra.qrscan.ScanApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import strings.StringLookup
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import app.analytics.PrefStore

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Makes up to seconds*20 checks 50 ms apart, draining the main looper between them; 15 s gives
     * 300 checks plus a final one.
     */
    private fun waitUntil(seconds: Int, done: () -> Boolean): Boolean {
        repeat(seconds * 20) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return done()
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A started and stopped activity opens and closes a session; the uploads are signed with the user key. */
    @Test
    fun sessionReachesServerSigned() {
        val dir = Files.createTempDirectory("track").toFile()
        File(dir, "track").writeText("{}")
        val server = LocalServer(dir, 0)
        // Set before configure so the tracker's uploads go to the local server.
        System.setProperty("api.base.url", server.baseUrl())
        try {
            AppConfig.INSTANCE.userKey = "user-key"
            // With no sign key, the signature below is expected to use the user key.
            AppConfig.INSTANCE.signKey = null
            AppTracker.instance.configure(app, AppConfig.INSTANCE)
            // The session monitor is static: activities other test classes left started would keep its session open.
            ActivityMonitor.INSTANCE.apply { startedCount = 0; sessionOpen = false }
            val since = System.currentTimeMillis()
            // Creates, starts, resumes, pauses and stops one activity, so one session opens and
            // closes.
            Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
            // The uploads built from now on: the start-up's API calls reach the server too, and so may uploads it built
            // before the key was set. Their events include some without a type (hidden names).
            val bodies = {
                server.received.filter { it.startsWith("POST /track ") }
                    .map { JsonParser.parseString(it.substringAfter(" /track ")).asJsonObject }.filter { it["timestamp"].asLong >= since }
            }
            // Takes each uploaded event whose vcl5 reads "session" and collects its tuy5 number.
            val sessions = {
                bodies().flatMap { it["kx5k"].asJsonArray }.map { it.asJsonObject }
                    .filter { it["vcl5"]?.asString == "session" }.map { it["tuy5"].asInt }
            }
            // Both 1 and 2 must arrive within 15 s; containsAll ignores order and repeats.
            assertTrue(waitUntil(15) { sessions().containsAll(listOf(1, 2)) })
            for (body in bodies()) {
                // The signature covers the body without sign and kx5k: the rest is flattened with
                // appendJson, the user key is appended, and the MD5 is taken.
                val sign = body.remove("sign").asString
                body.remove("kx5k")
                val flat = StringBuilder().also { SignedRequestBuilder.appendJson(it, null, body, 0) }
                assertEquals(md5("$flat" + "user-key"), sign)
            }
        } finally {
            // Runs even when an assertion fails, so later tests do not post to a stopped server.
            server.stop()
            System.clearProperty("api.base.url")
        }
    }

    /** An interact send on a new day, however long after the last one, bundles the day's launch event. */
    @Test
    fun interactOnANewDayBundlesTheLaunch() {
        AppTracker.stopped = false // the kit runs from the first activity on
        // Stores a last time exactly one day (86,400,000 ms) before now, under the tracker's store
        // key.
        PrefStore.putLong(System.currentTimeMillis() - 86_400_000L, "SLeBWhz4")
        val tracker = InteractLaunchTracker()
        assertTrue(tracker.isDue())
        // Reads each event's vcl5: the interact-launch event must come before the launch event.
        assertEquals(listOf("interact_launch", "launch"), tracker.buildPayload(app).asJsonArray.map { it.asJsonObject["vcl5"].asString })
    }

    private fun onceEvents() = FirebaseAnalytics.getInstance(app).events.filter { it.endsWith("Bundle[{}]") }

    /**
     * Ad revenue raises the stored total and, past a threshold within a day of install, fires its once-event;
     * a once-event fires only once. (The hidden event names and store keys all read "" here, so the threshold
     * flags and the totals share one key: the once rule is checked with a visible name.)
     */
    @Test
    fun revenueRaisesTotalsAndFiresThresholdsOnce() {
        CTX.app = app
        // Sets the static install time to now through reflection, so the test runs within a day of
        // install.
        ScanApp::class.java.getDeclaredField("installTime").apply { isAccessible = true }.setLong(null, System.currentTimeMillis())
        val totalKey = StringLookup.lookup("", "")
        // The stored total may already hold earlier tests' revenue, so only a rise is checked.
        val before = AdRevenueTracker.readDouble(totalKey)
        AdRevenueTracker.reportRevenue(1.0)
        assertTrue(AdRevenueTracker.readDouble(totalKey) > before)
        val fired = onceEvents().size
        AdRevenueTracker.reportRevenue(50.0)
        // The 50.0 report must add at least one new parameterless event.
        assertTrue(onceEvents().size > fired)
        repeat(2) { EventTracker.logEventOnce("level_test") }
        assertEquals(1, onceEvents().count { it.startsWith("level_test ") })
    }

    /** The remote-config wait ends once, within the 2 s cap, and not again after it. */
    @Test
    fun remoteConfigWaitEndsOnce() {
        CTX.app = app
        AppInitializer(app).initFirebase()
        var calls = 0
        RemoteConfigHelper.fetchAndActivate { calls++ }
        assertTrue(waitUntil(3) { calls == 1 })
        // Waiting past the 2 s cap and draining again shows that no second call comes.
        Thread.sleep(2200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
    }
}
