/*
 * Runs the app's start path against a LocalServer that serves a fixed user-init reply from a
 * temporary folder. The companion builds that folder and server once per class. It sets
 * api.base.url to the server before the tests and clears it after them. splashHandsOn builds
 * SplashActivity and polls in 100 ms virtual steps for the first activity it starts. The tests
 * cover the start tasks, the splash's choice of next screen and its time-out, the guide's skip,
 * and the main screen's tabs and exit dialog.
 */
package com.ixletra.qrscan

import ads.interstitial.AdLoader
import ads.interstitial.InterstitialManager
import ads.interstitial.NativeAdManager
import ads.interstitial.OpenAdCache
import ads.interstitial.PolymerizationManager
import adtype.AdType
import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.config.RemoteFlags
import app.dialog.ExitDialog
import com.ixletra.qrscan.ui.guide.GuideCameraActivity
import com.ixletra.qrscan.ui.splash.SplashActivity
import com.sigmaplay.qrreader.barcodescanner.R
import java.io.File
import java.nio.file.Files
import java.time.Duration
import lifecycle.ActivityStack
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import strings.StringLookup

/** The start as the manifest runs it: ScanApp, the splash, the camera guide, the main screen and its exit dialog. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With the default of 0 it runs only tasks that are already due and does not move the clock.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the splash and gives the screen it hands on to, and after how long (virtual ms). */
    private fun splashHandsOn(): Pair<String, Long>? {
        // uptimeMillis follows Robolectric's virtual clock, which idleFor advances, so the time
        // returned is virtual.
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Up to 200 steps of 100 ms, so a splash that starts nothing within 20 s of virtual time
        // gives null.
        repeat(200) {
            // The check runs before each idle, so a start made during setup reports 0 and later
            // starts are counted in whole 100 ms steps.
            shadowOf(splash).nextStartedActivity?.let { return it.component!!.className to SystemClock.uptimeMillis() - start }
            idle(100)
        }
        return null
    }

    @Test
    fun startUpRunsTheTasks() {
        // CTX.app must already hold the same application instance that Robolectric created.
        assertSame(app, CTX.app)
        // The wait is bounded at 5 s of real time, and each turn idles the main looper so results
        // posted back to it are delivered.
        val end = System.currentTimeMillis() + 5000
        while (RemoteFlags.userId != TOKEN && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        // The token is the one in the fixed reply written in the companion.
        assertEquals(TOKEN, RemoteFlags.userId)
        // received holds each request as a line beginning with method and path and followed by the
        // body, and the start must have sent type 0.
        assertTrue(server.received.any { it.startsWith("POST /api/user/init {\"type\":0}") })
    }

    @Test
    fun splashHandsOnToTheGuideOnFirstRunElseToMain() {
        // showCameraGuide is a shared flag, and each call builds a fresh splash that reads it.
        RemoteFlags.showCameraGuide = true
        assertEquals(GuideCameraActivity::class.java.name, splashHandsOn()?.first)
        RemoteFlags.showCameraGuide = false
        assertEquals(MainActivity::class.java.name, splashHandsOn()?.first)
    }

    @Test
    fun withNoFillTheSplashHandsOnAfterItsTimeOut() {
        // Set as a system property, so the finally below must clear it or later tests would also
        // get no fill.
        System.setProperty("ads.noFill", "true")
        try {
            (PolymerizationManager.manager(AdType.INTER) as InterstitialManager).run { ads.clear(); adStates.clear() }
            (PolymerizationManager.manager(AdType.NATIVE) as NativeAdManager).run { ads.clear(); adStates.clear() }
            (PolymerizationManager.manager(AdType.OPEN) as OpenAdCache).run { loadedAds.clear(); cacheEntries.clear() }
            // The caches of all three ad managers are emptied above and the loaded set is reset,
            // so no ad left by an earlier test can end the splash early.
            AdLoader.loadedTypes.value = emptySet()
            RemoteFlags.showCameraGuide = false
            val (screen, at) = splashHandsOn()!!
            assertEquals(MainActivity::class.java.name, screen)
            // With nothing to show, the splash waits its full TOTAL_MILLIS before it hands on, and
            // at is measured in whole 100 ms steps.
            assertTrue("handed on at $at", at >= SplashActivity.TOTAL_MILLIS)
        } finally {
            System.clearProperty("ads.noFill")
        }
    }

    @Test
    fun guideSkipOpensMain() {
        // Empties ActivityStack's private static open list by reflection, so the guide starts from
        // an empty stack whatever earlier tests left.
        ActivityStack::class.java.getDeclaredField("open").apply { isAccessible = true }.let { (it.get(null) as MutableList<*>).clear() }
        val guide = Robolectric.buildActivity(GuideCameraActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tv_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun mainTabsSwitchAndBackOpensTheExitDialog() {
        // The Scan tab asks for a permission named by a hidden string (ScanFragment.initView): grant that one.
        shadowOf(app).grantPermissions(StringLookup.resolve("", ""))
        // setup() resumes MainActivity, which shows its Scan tab first.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reads the class of whichever fragment fl_content holds at the time of the call.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fl_content)?.javaClass?.simpleName
        assertEquals("ScanFragment", shown())
        main.findViewById<View>(R.id.tab_create).performClick()
        // Idling lets any posted fragment transaction run before the check.
        idle()
        assertEquals("CreateFragment", shown())
        main.findViewById<View>(R.id.tab_history).performClick()
        idle()
        assertEquals("ResultFragment", shown())

        // Back on the main screen opens an ExitDialog, tagged with its class name, instead of
        // finishing the activity.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name) as ExitDialog
        // tvClose must dismiss the dialog and leave the activity running.
        dialog.binding.tvClose.performClick()
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name))
        assertTrue(!main.isFinishing)
        // A second back opens a fresh dialog, and its tvOk finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        (main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name) as ExitDialog).binding.tvOk.performClick()
        assertTrue(main.isFinishing)
    }

    companion object {
        /**
         * The first test waits until RemoteFlags.userId holds this value.
         */
        private const val TOKEN = "start-token"
        /**
         * The reply is a file at api/user/init in the served folder, so the request path selects
         * it.
         */
        private val server = LocalServer(Files.createTempDirectory("start").toFile().also {
            File(it, "api/user").mkdirs()
            File(it, "api/user/init").writeText("""{"code":0,"message":"ok","data":{"token":"$TOKEN"}}""")
        }, 0)

        @BeforeClass
        @JvmStatic
        fun serve() {
            // Runs once before the class's tests, so every test sees the local base URL.
            System.setProperty("api.base.url", server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared before the server stops, so no later class gets the address
            // of a stopped server.
            System.clearProperty("api.base.url")
            server.stop()
        }
    }
}
