/*
 * Builds the three tabs from views whose list position is the tab index; select(index) marks that
 * view selected and swaps a new fragment into fl_content. Two event-bus observers keep the screen
 * in step. The Create tab badge follows AppState.createBadgeVisible each time a
 * CreateTabShownEvent arrives, and queued PromptDialogs are shown. Back is taken over by an exit
 * dialog whose positive choice finishes the activity.
 */
package com.ixletra.qrscan

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.dialog.ExitDialog
import app.ui.ResultFragment
import app.update.VersionManager
import com.ixletra.qrscan.model.PushType
import com.ixletra.qrscan.ui.create.CreateFragment
import com.ixletra.qrscan.ui.file.ScanFromFileActivity
import com.ixletra.qrscan.ui.scanning.ScanFragment
import com.ixletra.qrscan.ui.splash.SplashActivity
import com.sigmaplay.qrreader.barcodescanner.R
import eventbus.EventBusProvider
import events.CreateTabShownEvent
import kotlinx.coroutines.Dispatchers
import state.AppState
import app.dialog.PromptDialog

/** The tab host: Scan, Create and History; back asks whether to leave the app. Opened from the update notice, it starts the update. */
class MainActivity : AppCompatActivity() {

    /** Whether the user has agreed to the privacy terms; the app asks no separate consent. Until then the Scan tab only resumes the scan. */
    var agreedPrivacy = true
    private lateinit var tabs: List<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The order matters: index 0 is Scan, 1 Create and 2 History, matching the when in select.
        tabs = listOf(R.id.tab_scan, R.id.tab_create, R.id.tab_history).mapIndexed { index, id ->
            findViewById<View>(id).apply { setOnClickListener { select(index) } }
        }
        val badge = findViewById<View>(R.id.tv_badge)
        val showBadge = { badge.visibility = if (AppState.createBadgeVisible) View.VISIBLE else View.GONE }
        // Called once now so the badge is right before any event arrives.
        showBadge()
        EventBusProvider.get().observe(this, CreateTabShownEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main) { showBadge() }
        // The popup queue: a prompt queued by a result screen shows once this screen is back in front.
        EventBusProvider.get().observe(this, PromptDialog::class.java.name, Lifecycle.State.RESUMED, Dispatchers.Main) {
            (it as PromptDialog).show(supportFragmentManager, PromptDialog::class.java.name)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // finish is the positive callback, so only confirming closes this screen;
                // dismissing the dialog keeps it.
                ExitDialog(0).apply { positiveCallback = ::finish }.show(supportFragmentManager, ExitDialog::class.java.name)
            }
        })
        // After recreation the fragment manager restores the shown fragment, so select runs only
        // on a fresh start; otherwise a new tab would replace the restored one.
        if (savedInstanceState == null) select(0)
        // Opened from the update notice: start the update
        if (SplashActivity.pushOf(intent) == PushType.Update) VersionManager(this).check()
    }

    fun select(index: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        // Every call builds a new fragment, so tapping the current tab again restarts it; index 2
        // and any other value give ResultFragment.
        val tab: Fragment = when (index) {
            0 -> ScanFragment()
            1 -> CreateFragment()
            else -> ResultFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, tab).commit()
    }

    fun openGallery() {
        startActivity(Intent(this, ScanFromFileActivity::class.java))
    }
}
