/*
 * Robolectric tests of the ad layer: each test empties the shared managers, then prepares the app
 * or builds an InterstitialManager and drains the main looper so loads and callbacks run. It then
 * checks what the listener heard, the managers' maps and the stored revenue. The ads.noFill
 * property makes loads fail and is cleared after every test.
 */
package ads

import adformat.AdFormat
import ads.interstitial.AdLoader
import ads.interstitial.InterstitialManager
import ads.interstitial.NativeAdManager
import ads.interstitial.OpenAdCache
import ads.interstitial.PolymerizationManager
import adtype.AdType
import analytics.AppInitializer
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ad.callback.AdDisplay
import app.ads.listener.AdListenerAdapter
import com.google.android.gms.ads.nativead.NativeAdView
import com.poly.control.model.Revenue
import core.RevenueCache
import core.Storage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import poly.ad.model.Platform
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Listener callbacks are kept in arrival order; tests compare the whole list, so an extra or
     * missing callback fails.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : AdListenerAdapter() {
        override fun onAdLoaded() { heard += "loaded" }
        override fun onAdShown() { heard += "shown" }
        override fun onAdFailed() { heard += "failed" }
        override fun onAdImpression(platform: Platform, adId: String, ecpm: Double) { heard += "impression $platform $ecpm" }
        override fun onClose() { heard += "close" }
    }

    /**
     * With no argument only tasks due now run; idle(n) also moves the clock n seconds, firing
     * delayed posts.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun manager(type: AdType) = PolymerizationManager.manager(type)!!
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** The ad layer is one set of singletons: each test starts it from empty managers. */
    @Before
    fun emptyManagers() {
        (manager(AdType.INTER) as InterstitialManager).run { ads.clear(); adStates.clear(); revenueCache = RevenueCache() }
        (manager(AdType.NATIVE) as NativeAdManager).run { ads.clear(); adStates.clear(); revenueCache = RevenueCache() }
        (manager(AdType.OPEN) as OpenAdCache).run { loadedAds.clear(); cacheEntries.clear(); revenueCache = RevenueCache() }
        // With the set empty, no type counts as loaded until a new load in this test adds it.
        AdLoader.loadedTypes.value = emptySet()
    }

    @After
    fun fill() {
        System.clearProperty("ads.noFill")
    }

    @Test
    fun interstitialShowsPaysClosesAndIsReloaded() {
        AppInitializer(app).prepare()
        idle()
        assertTrue(AdDisplay.isLoaded(AdType.INTER) && AdDisplay.isAvailable(AdType.INTER))
        val inter = manager(AdType.INTER) as InterstitialManager
        // single() also asserts that exactly one interstitial is held; it is kept to show that it
        // gets replaced.
        val used = inter.ads.values.single()

        AdDisplay.showInterstitial(activity(), "result", listener)
        idle(1)
        val adScreen = ShadowDialog.getLatestDialog()
        assertTrue(adScreen.isShowing)
        idle()
        adScreen.dismiss()
        idle()

        // Only impression and close reach this listener from an interstitial show.
        assertEquals(listOf("impression Admob 1.0", "close"), heard)
        // A different instance in the single slot shows that a fresh ad was loaded after the
        // close.
        assertNotSame(used, inter.ads.values.single())
        assertTrue(AdDisplay.isAvailable(AdType.INTER))
        // The earned 1.0 is saved as JSON under the manager's revenue cache key.
        assertTrue(Storage.prefs.getString("InterstitialManager_revenue_cache", null)!!.contains("\"revenue\":1.0"))
    }

    @Test
    fun nativeSlotShowsPlaceholderAd() {
        AppInitializer(app).prepare()
        idle()
        val activity = activity()
        val slot = FrameLayout(activity)
        activity.setContentView(slot)

        // The lambda records a failure path that must not run when an ad is ready.
        AdDisplay.showNative(slot, AdFormat.Native2, "create", { heard += "fail" }, listener)
        idle()

        assertEquals(listOf("loaded", "shown", "impression Admob 1.0"), heard)
        val ad = slot.getChildAt(0) as NativeAdView
        assertEquals("Ad", (ad.getChildAt(0) as TextView).text.toString())
        assertTrue(AdDisplay.isAvailable(AdType.NATIVE))
    }

    @Test
    fun noFillTellsScreensThereIsNoAd() {
        System.setProperty("ads.noFill", "true")
        AppInitializer(app).prepare()
        idle()
        // Even with no fill the call returns; the 1 s timeout fails the test if it hangs.
        runBlocking { withTimeout(1000) { AdDisplay.awaitLoaded(AdType.NATIVE) } }
        assertFalse(AdDisplay.isAvailable(AdType.INTER))

        AdDisplay.showInterstitial(activity(), "result", listener)
        AdDisplay.showNative(FrameLayout(activity()), AdFormat.Native1, "result", { heard += "fail" }, listener)
        PolymerizationManager.showAd(activity(), AdType.All, "none", listener, null)

        // The lambda's "fail" and the listener's "failed" are separate channels; the exact list
        // fixes how each show call reports a missing ad.
        assertEquals(listOf("loaded", "fail", "failed", "loaded"), heard)
    }

    @Test
    fun bestInterstitialIsPriorityOneElseBestMeanRevenue() {
        val m = InterstitialManager()
        m.revenueCache = RevenueCache()
        m.preload(app, arrayOf("a", "b", "c"))
        idle()
        assertEquals("a", m.findBestEntry()!!.first)

        // Moving "a" to priority 2 leaves the choice to mean revenue.
        m.adStates["a"]!!.priority = 2
        listOf("b" to 3.0, "b" to 1.0, "c" to 2.5, "a" to 0.5).forEach { m.revenueCache.add(Revenue(it.first, it.second)) }
        // Means: b is (3.0 + 1.0) / 2 = 2.0, c is 2.5 and a is 0.5, so c wins with 2.5.
        assertEquals("c", m.findBestEntry()!!.first)
        assertEquals(2.5, m.getBestRevenue(), 0.0)
        assertEquals(2.5, m.getBestRevenue(), 0.0)

        // Loaded at least cacheExpiryMs ago, c is expired, so b at 2.0 beats a at 0.5.
        m.adStates["c"]!!.loadedAt = System.currentTimeMillis() - m.cacheExpiryMs
        assertEquals("b", m.findBestEntry()!!.first)
        m.adStates["a"]!!.loadedAt = -1L
        m.adStates["b"]!!.loadedAt = -1L
        // With loadedAt -1 on a and b and with c expired, nothing is chosen and the best revenue
        // reads -1.0.
        assertNull(m.findBestEntry())
        assertEquals(-1.0, m.getBestRevenue(), 0.0)
    }

    @Test
    fun cachedAdIsKeptUntilExpiredAndFailedLoadIsRetried() {
        val m = InterstitialManager()
        m.preload(app, arrayOf("a"))
        idle()
        val first = m.ads["a"]
        m.preload(app, arrayOf("a"))
        idle()
        assertSame(first, m.ads["a"])
        // Pushing loadedAt back by the expiry makes the ad stale, so the next preload replaces it.
        m.adStates["a"]!!.loadedAt -= m.cacheExpiryMs
        m.preload(app, arrayOf("a"))
        idle()
        assertNotSame(first, m.ads["a"])

        System.setProperty("ads.noFill", "true")
        val n = InterstitialManager()
        n.preload(app, arrayOf("b"))
        idle()
        assertFalse(n.isReady())
        System.clearProperty("ads.noFill")
        // Once fill returns, moving the clock by RETRY_MS in whole seconds runs the scheduled
        // retry, which succeeds.
        idle(AdLoader.RETRY_MS / 1000)
        assertTrue(n.isReady())
    }
}
