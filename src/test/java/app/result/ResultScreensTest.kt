/*
 * Robolectric tests of the scan and created result screens: each screen is started through its own
 * launch helper from a plain host activity, built from the recorded intent, and idled so its
 * delayed work runs. The tests check the bound title, text, image and fields, the action row's
 * titles, and the intent an action starts. They also cover the toast shown when no app can answer
 * and the store calls of favourite and delete. New ads are kept from loading, and closeAd backs
 * out of any ad still shown.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import app.ads.bridge.SchemaType
import app.config.RemoteFlags
import app.update.ResultItemHelper.QuickScanItem
import app.update.ResultItemHelper.ResultItemType
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.BarcodeFormat
import com.ixletra.qrscan.model.schema.BarcodeSchema
import com.ixletra.qrscan.model.schema.getCreateItemType
import com.ixletra.qrscan.ui.result.CreateResultActivity
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import strings.StringLookup

/** The scan and created result screens, opened the way the scan and create paths open them. */
@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A small vCard with a name, a phone and an e-mail, reused by the field, share and action
     * checks.
     */
    private val vcard = "BEGIN:VCARD\nN:Doe;Jo\nTEL:+1555\nEMAIL:jo@example.com\nEND:VCARD"

    @Before
    fun setUp() {
        // No fill stops new ads from loading over the screens.
        System.setProperty("ads.noFill", "true")
        RemoteFlags.autoCopy = false // the copy stops at the hidden clipboard service name (BaseResultActivity.kt:49)
    }

    /** FileProvider keeps this test's data folder in a static cache (shared image): the next test has its own folder. */
    @After
    fun tearDown() {
        System.clearProperty("ads.noFill")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * formattedText equals text and date is 0, so the screens get fixed contents.
     */
    private fun code(schema: BarcodeSchema, text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE) =
        Barcode(text = text, formattedText = text, format = format, schema = schema, date = 0)

    /**
     * Moves the main looper's clock forward, running the posts due in that time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** An ad an earlier test class loaded stays ready in the ad layer, and the app shows it before the action: close it as a user would. */
    private fun closeAd() {
        // Two seconds let a pending ad appear; a back press closes it if it shows, and one more
        // second lets the screen settle.
        idle(2)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed()
        idle(1)
    }

    /** Starts [cls] through [start]; both hidden extra keys are "" here, so the flag replaces the code: it is put back. */
    private fun <T : Activity> open(cls: Class<T>, barcode: Barcode, start: (Context) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // The launch helper's recorded intent must name the expected screen class.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        intent.putExtra(StringLookup.decode("", ""), barcode)
        // Four seconds let the screen's delayed setup finish before the checks.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(4) }
    }

    private fun scan(barcode: Barcode) = open(ScanResultActivity::class.java, barcode) { ScanResultActivity.start(it, barcode, null, false) }

    private fun created(barcode: Barcode) = open(CreateResultActivity::class.java, barcode) { CreateResultActivity.Launcher.start(it, barcode, true) }

    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }

    /**
     * Clicks one action, closes an ad shown before it, and returns the intent it started, or null
     * if none.
     */
    private fun Activity.clickAction(row: ViewGroup, index: Int): Intent? {
        row.getChildAt(index).performClick()
        closeAd()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun scanScreenShowsTypeTextImageAndStartsItsAction() {
        // code, action row (string ids; 0: the default shop's hidden name, ScanResultActivity.kt:266), the action clicked
        val cases = listOf(
            Triple(code(BarcodeSchema.URL, "https://example.com"), listOf(419, 418, 417), 0 to Intent.ACTION_WEB_SEARCH),
            Triple(code(BarcodeSchema.VCARD, vcard), listOf(439, 432, 418, 417), 1 to Intent.ACTION_DIAL),
            Triple(code(BarcodeSchema.WIFI, "WIFI:S:Home;T:WPA;P:secret123;;"), listOf(440, 418, 417), 0 to Settings.ACTION_WIFI_ADD_NETWORKS),
            Triple(code(BarcodeSchema.PHONE, "+1555"), listOf(432, 418, 417), 0 to Intent.ACTION_DIAL),
            Triple(code(BarcodeSchema.BARCODE, "5901234123457", BarcodeFormat.EAN_13), listOf(0, 418, 417, 419), 0 to Intent.ACTION_VIEW),
        )
        // Each case gives a code, the expected action-row titles as quick_scan string ids, and the
        // index and intent action of the action to click.
        for ((barcode, titles, action) in cases) {
            val screen = scan(barcode)
            val b = screen.binding
            // Only schemas with a create item type have a title to compare.
            barcode.schema.getCreateItemType()?.let { assertEquals(app.getString(it.titleRes), b.tvTitle.text.toString()) }
            assertEquals(barcode.text, b.tvContent.text.toString())
            assertNotNull(b.ivBarcode.drawable)
            assertTrue(b.groupContent.isShown)
            // Each id becomes the text of string quick_scan_<id>; 0 expects an empty title.
            val names = titles.map { if (it == 0) "" else app.getString(app.resources.getIdentifier("quick_scan_$it", "string", app.packageName)) }
            // Titles are compared in row order, from each action's title view.
            assertEquals(names, b.llAction.kids().map { it.findViewById<TextView>(R.id.title).text.toString() })
            // The schema name labels a failure of this check.
            assertEquals(barcode.schema.name, action.second, screen.clickAction(b.llAction, action.first)?.action)
        }
    }

    @Test
    fun createdScreenShowsFieldsAndActionsAndToastsWhenNothingAnswers() {
        val screen = created(code(BarcodeSchema.VCARD, vcard))
        val b = screen.binding
        assertEquals(app.getString(SchemaType.VCARD.titleRes), b.tvName.text.toString())
        assertNotNull(b.ivBarcode.drawable)
        // A created vCard shows name, phone and e-mail as input fields, in that order.
        assertEquals(listOf("Doe", "+1555", "jo@example.com"), b.llContent.kids().map { (it as CommonInputView).text })
        // Index 3 is share: it sends the raw vCard as EXTRA_TEXT.
        val share = screen.clickAction(b.llAction, 3)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(vcard, share.getStringExtra(Intent.EXTRA_TEXT))

        // From here on, starting an activity with no handler throws, as on a device, so the
        // screen's fallback is shown.
        shadowOf(app).checkActivities(true)
        assertNull(screen.clickAction(b.llAction, 3))
        // utilcode's toast carries its text in its own view
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        // The fallback toast reads quick_scan_234.
        assertEquals(app.getString(R.string.quick_scan_234), toast.text.toString())
    }

    @Test
    fun favouriteAndDeleteReachTheStore() {
        // The latch opens after two store failures, one from favourite and one from delete.
        val failures = CountDownLatch(2)
        // Those failures happen on other threads, so the default handler counts the ones thrown
        // from DataDatabase.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            // DataDatabase.kt:30: the store's file name is a hidden string, so opening it fails here
            if (e.stackTrace.any { it.className.startsWith("com.ixletra.qrscan.db.DataDatabase") }) failures.countDown()
        }
        try {
            val scanned = scan(code(BarcodeSchema.URL, "https://example.com"))
            scanned.binding.toolbar.menu.performIdentifierAction(R.id.item_collect, 0)
            // The favourite flag is set on the screen's barcode even though the store write fails.
            assertTrue(scanned.barcode.isFavorite)
            val created = created(code(BarcodeSchema.URL, "https://example.com"))
            created.binding.toolbar.menu.performIdentifierAction(R.id.item_delete, 0)
            // Both calls must reach the store within 10 s.
            assertTrue(failures.await(10, TimeUnit.SECONDS))
        } finally {
            // Removes the test's handler so later failures are not caught by it.
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
    }

    @Test
    fun eachActionTypeStartsItsIntent() {
        val screen = created(code(BarcodeSchema.VCARD, vcard))
        val expected = mapOf(
            ResultItemType.CALL to "tel:+1555", ResultItemType.CALL_CONTACT to "tel:+1555",
            ResultItemType.WEBSITE to "https://shop.example/?q=" + "BEGIN%3AVCARD",
            ResultItemType.SEND_SMS to "smsto:+1555", ResultItemType.SEND_EMAIL to "mailto:",
            ResultItemType.OPEN_LOCATION to "geo:", ResultItemType.SHOW_MAP to "geo:0,0?q=", ResultItemType.OPEN_APP to vcard,
        )
        // Every type but COPY is dispatched once on the same screen.
        for (type in ResultItemType.values().filter { it != ResultItemType.COPY }) {
            // Each item has an empty value and a shop jump URL, so the data comes from the
            // screen's own vCard.
            screen.dispatchAction(QuickScanItem(type, "", jumpUrl = "https://shop.example/?q="))
            // An ad may show before an action; it is closed so the intent can be read.
            closeAd()
            val intent = shadowOf(screen).nextStartedActivity
            when (type) {
                // no network name in a contact: nothing to join
                ResultItemType.CONNECT_WIFI -> assertNull(intent)
                // the intent's action, type and extras of these are hidden strings (BaseResultActivity.kt:88-133); it still starts
                ResultItemType.ADD_CONTACT, ResultItemType.SAVE_CONTACT, ResultItemType.SAVE_EMAIL, ResultItemType.ADD_EVENT,
                ResultItemType.SHARE_IMAGE -> assertNotNull(type.name, intent)
                ResultItemType.SHARE -> assertEquals(Intent.ACTION_SEND, intent.action)
                ResultItemType.SEARCH -> assertEquals(Intent.ACTION_WEB_SEARCH, intent.action)
                else -> assertTrue(type.name, intent.dataString!!.startsWith(expected[type]!!))
            }
        }
    }
}
