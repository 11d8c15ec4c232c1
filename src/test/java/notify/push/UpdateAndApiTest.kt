/*
 * Checks three things against a LocalServer rooted at a temporary folder: the update notice, the
 * shop-website sync and VersionManager. The server's base URL reaches the code through the
 * api.base.url system property. Each test first writes the response for a path with answer or
 * version, then runs the code that asks for it. The server's received list holds the request
 * lines, which the tests count. Work that suspends or posts to the main thread runs inside pumping
 * or a timed loop that keeps idling the main looper, since its main-thread steps only run when the
 * test turns that looper.
 */
package notify.push

import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.activity.ComponentActivity
import app.config.RemoteFlags
import app.update.ResultItemHelper
import app.update.syncShopWebsites
import app.update.VersionManager
import com.ixletra.qrscan.model.PushType
import com.ixletra.qrscan.ui.splash.SplashActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class UpdateAndApiTest {
    /**
     * A fresh folder for each test, deleted afterwards, so one test's answers never reach another.
     */
    @get:Rule val dir = TemporaryFolder()
    private lateinit var server: LocalServer
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so each test gets its own server, and the property holds its URL
     * before the test body runs.
     */
    @Before fun startServer() {
        server = LocalServer(dir.root, 0)
        System.setProperty("api.base.url", server.baseUrl())
    }

    @After fun stopServer() {
        server.stop()
        ResultItemHelper.cachedJson = "" // the fetched shop list is process state: later test classes start without it
    }

    /**
     * Wraps data in the API envelope with code 0 and message ok, and writes it as a file at path,
     * creating parent folders. For example, answer("api/x", "1") writes
     * {"code":0,"message":"ok","data":1}.
     */
    private fun answer(path: String, data: String) =
        File(dir.root, path).apply { parentFile!!.mkdirs() }.writeText("""{"code":0,"message":"ok","data":$data}""")

    /**
     * version(42) serves client_version "42.0" with inner_version 42. force defaults to 0, no
     * forced update.
     */
    private fun version(inner: Int, force: Int = 0) = answer("api/version/check",
        """{"notice_type":1,"force_update":$force,"update_method":1,"client_version":"$inner.0","inner_version":$inner}""")

    /** Runs [block] off the main thread while the main looper turns, as on a device. */
    private fun <T> pumping(block: suspend () -> T): T {
        // Runs block on the IO dispatcher, off the main thread. The loop idles the main looper
        // every 5 ms until the job completes, and runBlocking then only returns its result or
        // rethrows its failure.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    @Test fun updateNoticeIsPostedOnlyForANewerVersion() {
        // The service name that PushControl and NotificationHelper ask for is hidden (""); this context
        // answers the notification manager for it, as the real name would.
        val ctx = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                super.getSystemService(if (name.isEmpty()) Context.NOTIFICATION_SERVICE else name)
        }
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The installed version code, narrowed to Int to match inner_version.
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toInt()
        version(installed)
        // A zero last-check time makes the check interval look elapsed, so this call asks the
        // server.
        RemoteFlags.lastVersionCheckMillis = 0
        pumping { notifyUpdate(ctx) }
        // The server's version equals the installed one, so no notice is posted.
        assertEquals(0, nm.allNotifications.size)
        // checked just now: the next call waits for the interval and asks nothing
        val checks = { server.received.count { it.startsWith("GET /api/version/check") } }
        val before = checks()
        pumping { notifyUpdate(ctx) }
        assertEquals(before, checks())

        // One above installed, with the check time cleared again, so this time the notice must be
        // posted.
        version(installed + 1)
        RemoteFlags.lastVersionCheckMillis = 0
        pumping { notifyUpdate(ctx) }
        // The notice's id is PushType.Update's ordinal.
        val posted = nm.getNotification(PushType.Update.ordinal)
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // The notice must be dismissable: FLAG_ONGOING_EVENT is clear.
        assertTrue(posted.flags and android.app.Notification.FLAG_ONGOING_EVENT == 0)
        assertTrue(server.received.any { it.startsWith("GET /api/version/check") })
    }

    @Test fun shopWebsitesReachResultItemHelper() {
        answer("api/config/shop_websites", """{"list":[{"website_name":"Shop A","icon_url":null,"jump_url":"https://a.example/?q="}]}""")
        var called = false
        // Called without pumping, so the callback must have run by the time syncShopWebsites
        // returns.
        runBlocking { syncShopWebsites { called = true } }
        assertTrue(called)
        assertTrue(ResultItemHelper.cachedJson.contains("Shop A"))
    }

    @Test fun withoutAPlayAnswerTheServerCheckDecides() {
        // The server reports a version one above the installed one, so the server check alone
        // should report an update.
        version(app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toInt() + 1)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var update: Boolean? = null
        VersionManager(activity, callback = { update = it }).check()
        // Polls for up to 5 s of real time, idling 100 ms of looper time per turn. On timeout
        // update stays null and the assertion fails.
        val end = System.currentTimeMillis() + 5000
        while (update == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertEquals(true, update)
    }
}
