/*
 * onPostCreate runs after onCreate, onStart and state restore, so the hooks see finished views and
 * any action bar set up in onCreate.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: once the subclass's onCreate has run, it calls [initData], [observeState], [onInitComplete]. */
abstract class BaseActivity : AppCompatActivity() {

    /** Whether the action bar shows an up button that goes back. */
    open val showsBackButton: Boolean
        get() = false

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(showsBackButton)
        initData()
        observeState()
        onInitComplete()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through the back dispatcher, so back callbacks a screen registers also handle
        // the up button.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    open fun initData() {}

    open fun observeState() {}

    open fun onInitComplete() {}
}
