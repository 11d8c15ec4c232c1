/*
 * Views are set up before data loads, so observers can write into ready views. Each step has two
 * layers: a subclass overrides setupViews or loadData to replace the step, or initView or
 * initObserver to fill in the default.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** Base of the app's fragments: once the view is made, it sets it up ([setupViews] = [initView]), then [loadData] (= [initObserver]). */
abstract class BaseFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadData()
    }

    open fun setupViews() = initView()

    open fun initView() {}

    open fun loadData() = initObserver()

    open fun initObserver() {}

    /** Whether the screen under the status bar is light (the bar then gets dark icons). */
    open fun isLightStatusBar(): Boolean = true
}
