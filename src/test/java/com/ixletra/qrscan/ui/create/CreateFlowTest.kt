/*
 * Exercises the Create tab, the CreateMYQRActivity host with its form fragments, the country-code
 * picker and My QR. setUp puts a DataDatabase subclass into the class's private static instance
 * field. Its DAO is a dynamic proxy that answers getMYQR from myQr and find with an empty list,
 * and records each saved row and returns 7. tearDown clears that field and ads.noFill. host builds
 * the activity with an optional EXTRA_MODE, fill types values into the CommonInputViews and
 * reports whether create is enabled, and await polls the main looper until a value appears.
 */
package com.ixletra.qrscan.ui.create

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import app.ads.bridge.SchemaType
import app.config.RemoteFlags
import app.ui.create.ContactCreateFragment
import app.ui.create.CreateNormalFragment
import app.ui.create.UrlCreateFragment
import app.ui.create.WhatsappCreateFragment
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.BarcodeDao
import com.ixletra.qrscan.model.BarcodeFormat
import com.ixletra.qrscan.model.schema.MyQR
import com.ixletra.qrscan.model.schema.VCard
import com.ixletra.qrscan.ui.guide.GuideCreateActivity
import com.ixletra.qrscan.ui.result.CreateResultActivity
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import schema.SchemaSection
import state.AppState

/** The Create tab, its forms in their host, the country picker and My QR. */
@RunWith(RobolectricTestRunner::class)
class CreateFlowTest {
    /**
     * Rows passed to the DAO's save, in call order. JUnit makes a new instance for each test, so
     * the list starts empty every time.
     */
    private val saved = mutableListOf<Barcode>()
    /**
     * The answer getMYQR gives, and only the My QR test changes it.
     */
    private var myQr = emptyList<Barcode>()

    /** The history store's name and SQL are hidden strings (DataDatabase.kt:30, BarcodeDao_Impl.java): a store in memory stands in. */
    @Before
    fun setUp() {
        // Set for every test and cleared in tearDown, so it does not leak into other classes.
        System.setProperty("ads.noFill", "true")
        // Any DAO method not listed throws with its name, so a test that reaches an unexpected
        // call fails at once.
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeDao::class.java)) { _, m, args ->
            when (m.name) {
                "getMYQR" -> myQr
                "find" -> emptyList<Barcode>()
                "save" -> 7L.also { saved += args[0] as Barcode }
                else -> error(m.name)
            }
        } as BarcodeDao
        // Only getBarcodeDao is used, and createOpenHelper throws, so any path that needs a real
        // SQL helper fails.
        store(object : DataDatabase() {
            override fun getBarcodeDao() = dao
            override fun createOpenHelper(config: DatabaseConfiguration) = error("")
            // The invalidation tracker is given the barcode table name.
            override fun createInvalidationTracker() = InvalidationTracker(this, "barcode")
            override fun clearAllTables() {}
        })
    }

    @After
    fun tearDown() {
        // Null clears the field so no later test sees this object.
        store(null)
        System.clearProperty("ads.noFill")
    }

    /**
     * Writes the private static field directly, with null as the target because the field is
     * static.
     */
    private fun store(db: DataDatabase?) = DataDatabase::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, db) }

    /**
     * Each call advances 50 ms of virtual time by default, unlike the zero default of StartTest's
     * idle.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** An ad an earlier test class loaded stays ready in the ad layer, and the app shows it before the form: close it as a user would. */
    private fun closeAd() {
        // Two seconds of virtual time let the ad show before it is closed.
        idle(2000)
        // Does nothing when no dialog is showing, so the helper also works when no ad was loaded.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed()
        idle()
    }

    private fun <T> await(get: () -> T?): T {
        // Up to 200 rounds of a 50 ms virtual idle plus a 10 ms real sleep, and it returns the
        // first non-null value.
        repeat(200) { idle(); get()?.let { return it }; Thread.sleep(10) }
        // Fails after about 10 s of virtual time with no value.
        error("timed out")
    }

    private fun host(type: SchemaType? = null): CreateMYQRActivity {
        // Without a type no EXTRA_MODE is put, and the last test relies on that to open the My QR
        // form.
        val intent = Intent().apply { type?.let { putExtra(CreateMYQRActivity.EXTRA_MODE, it) } }
        return Robolectric.buildActivity(CreateMYQRActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Only direct children of ll_container that are CommonInputView count, in layout order.
     */
    private fun CreateMYQRActivity.inputs() = findViewById<LinearLayout>(R.id.ll_container)
        .let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.filterIsInstance<CommonInputView>()

    private fun CreateMYQRActivity.fill(vararg values: String): Boolean {
        // zip stops at the shorter list, so extra inputs keep their text and extra values are
        // ignored.
        inputs().zip(values).forEach { (v, s) -> v.setText(s) }
        idle()
        // The button is read after idling, so any update posted in response to the text change is
        // counted.
        return binding.ivCreate.isEnabled
    }

    @Test
    fun createTabOpensTheFormOfEachTypeAndItsGuide() {
        // Hosted as MainActivity's Create tab hosts it (MainActivity itself stops first at its Scan tab's hidden permission name).
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = CreateFragment()
        // commitNow attaches the fragment at once into the activity's content view.
        main.supportFragmentManager.beginTransaction().replace(android.R.id.content, tab).commitNow()
        idle(300)
        // The badge flag must be off once the tab is shown.
        assertFalse(AppState.createBadgeVisible)
        val b = tab.binding!!
        b.clCreateFaq.performClick()
        assertEquals(GuideCreateActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        val forms = mapOf(SchemaType.URL to UrlCreateFragment::class.java, SchemaType.WHATSAPP to WhatsappCreateFragment::class.java,
            SchemaType.WIFI to ContactCreateFragment::class.java)
        // Each list is paired with one section of SchemaSection.CREATE in order, and zip stops at
        // the shorter of the two.
        listOf(b.rvSection1, b.rvSection2, b.rvSection3).zip(SchemaSection.CREATE).forEach { (list, section) ->
            section.items.forEachIndexed { i, type ->
                list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                closeAd()
                // nextStartedActivity removes the intent it returns, so each item's start is read
                // once.
                val intent = shadowOf(main).nextStartedActivity
                val form = Robolectric.buildActivity(CreateMYQRActivity::class.java, intent).setup().get().fragment!!
                assertEquals(type, form.createType())
                // Any type not in forms must open CreateNormalFragment.
                assertEquals(forms[type] ?: CreateNormalFragment::class.java, form.javaClass)
                assertTrue(form.isResumed)
            }
        }
    }

    @Test
    fun eachFormEnablesCreateByItsRuleAndBuildsItsSchema() {
        // These forms enable create once the first field is non-empty and disable it again when
        // that field is cleared.
        for (type in listOf(SchemaType.SMS, SchemaType.EMAIL, SchemaType.OTHER, SchemaType.BARCODE, SchemaType.VCARD)) {
            val h = host(type)
            assertFalse(h.binding.ivCreate.isEnabled)
            assertTrue(type.name, h.fill("1"))
            assertFalse(type.name, h.fill(""))
        }
        // GEO and SPOTIFY stay disabled with one field and need both of the first two filled.
        for (type in listOf(SchemaType.GEO, SchemaType.SPOTIFY)) {
            val h = host(type)
            assertFalse(h.fill("48.8"))
            assertTrue(h.fill("48.8", "2.29"))
        }
        val card = host(SchemaType.VCARD)
        card.fill("Jo", "+1555", "jo@x.com", "Acme", "Boss", "Main St")
        val v = card.fragment!!.buildSchema() as VCard
        // The six inputs map in order to name, tel, email, org, note and address.
        assertEquals(listOf("Jo", "+1555", "jo@x.com", "Acme", "Boss", "Main St"), listOf(v.name, v.tel, v.email, v.org, v.note, v.address))

        val url = host(SchemaType.URL)
        val u = (url.fragment as UrlCreateFragment).binding!!
        assertFalse(url.binding.ivCreate.isEnabled)
        u.viewInput.setText("example")
        // The prefix and suffix chips wrap the typed word, which gives the full text checked
        // below.
        u.tvPrefix1.performClick()
        u.tvSuffix1.performClick()
        idle()
        assertTrue(url.binding.ivCreate.isEnabled)
        assertEquals("https://example.com", url.fragment!!.buildSchema()!!.toBarcodeText())

        val wifi = host(SchemaType.WIFI)
        val w = (wifi.fragment as ContactCreateFragment).binding!!
        w.viewPassword.setText("pw;1")
        idle()
        // With only a password, the button stays disabled.
        assertFalse(wifi.binding.ivCreate.isEnabled)
        w.viewName.setText("Home")
        w.etPhone.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow
        popup.performItemClick(1)
        idle()
        assertTrue(wifi.binding.ivCreate.isEnabled)
        // The semicolon in the password comes out backslash-escaped, and H comes out true.
        assertEquals("WIFI:T:;S:Home;P:pw\\;1;H:true;;", wifi.fragment!!.buildSchema()!!.toBarcodeText())
    }

    @Test
    fun createSavesTheCodeAndOpensTheCreatedResult() {
        val h = host(SchemaType.OTHER)
        h.fill("hello")
        // Saving goes through the proxy DAO and the result screen starts later, so await polls for
        // it.
        h.binding.ivCreate.performClick()
        val started = await { shadowOf(h).nextStartedActivity }
        assertEquals(CreateResultActivity::class.java.name, started.component?.className)
        assertEquals("hello", saved.single().text)
        // The saved row is marked as generated and has the QR_CODE format.
        assertTrue(saved.single().isGenerated)
        assertEquals(BarcodeFormat.QR_CODE, saved.single().format)
    }

    @Test
    fun pickedCountryCodeReachesTheWhatsappTextAndCancelKeepsIt() {
        // The starting country code, which the picker then replaces.
        RemoteFlags.countryCode = "1"
        val h = host(SchemaType.WHATSAPP)
        val form = h.fragment as WhatsappCreateFragment
        form.binding!!.tvCode.performClick()
        // The form starts the picker for a result, and the same intent is given to the picker
        // activity built below.
        val request = shadowOf(h).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(CountryCodeSelectActivity::class.java, request).setup().get()
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_country)
        val adapter = list.adapter as CountryCodeSelectActivity.CountryAdapter
        // Clicks the row whose value is 44 through the adapter's listener, as a tap would.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, adapter.data.indexOfFirst { it.value == "44" })
        assertTrue(picker.isFinishing)
        // The picker's result is delivered first and a cancel after it. The code must still read
        // +44, so a cancelled result changes nothing.
        shadowOf(h).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(h).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals("+44", form.binding!!.tvCode.text.toString())
        form.binding!!.viewInput.setText("7700900123")
        // The phone is a plus sign, the picked code and the typed number joined together.
        assertEquals("+447700900123", (form.buildSchema() as com.ixletra.qrscan.model.schema.Whatsapp).phone)
    }

    @Test
    fun myQrOpensPrefilledFromTheLastSavedOneAndCanBeCreated() {
        val card = MyQR(name = "Jo", phone = "+1555", email = "jo@x.com", organization = "Acme", jobTitle = "Boss", address = "Main St")
        // The getMYQR answer for this test only, since every test starts with a fresh instance.
        myQr = listOf(Barcode(text = card.toBarcodeText(), formattedText = "", format = BarcodeFormat.QR_CODE, schema = card.schema, date = 1))
        val h = host()
        // The six inputs may appear only after later looper work, so await polls until all of them
        // exist.
        val inputs = await { h.inputs().takeIf { it.size == 6 } }
        assertEquals(listOf("Jo", "+1555", "jo@x.com", "Acme", "Boss", "Main St"), inputs.map { it.text })
        // Prefilled fields enable create without any typing.
        assertTrue(h.binding.ivCreate.isEnabled)
        // Building from the prefilled fields must reproduce the stored text exactly.
        assertEquals(card.toBarcodeText(), h.fragment!!.buildSchema()!!.toBarcodeText())
    }
}
