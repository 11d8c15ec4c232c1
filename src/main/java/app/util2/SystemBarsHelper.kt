/*
 * Measures the status and navigation bar heights and writes them into views as top padding, top
 * margin or bottom margin, plus a dp offset converted by DpConverter. Heights come from the root
 * window insets of the Activity found behind a Context. They are cached once positive and fall
 * back to system dimension resources when there is no Activity or there are no insets. Insets
 * exist only after attachment, so each apply method acts at once on an attached view and otherwise
 * registers a one-shot attach listener.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.BarUtils
import strings.StringLookup

// Applies the status bar and navigation bar heights to layouts as padding or
// margins. Uses WindowInsetsCompat where available.
object SystemBarsHelper {

    /**
     * Cached height in pixels, where 0 means not yet measured, so a measured 0 is measured again
     * on each call; navigationBarHeight follows the same rule.
     */
    var statusBarHeight = 0
    var navigationBarHeight = 0

    init {
        StringLookup.resolve("", "")
    }

    var enabled = true

    // Applies top padding to the given layout using the measured status bar
    // height. Handles the case where the view is not yet attached to the
    // window.
    fun applyStatusBarPadding(sbh: SystemBarsHelper, constraintLayout: View) {
        if (ViewCompat.isAttachedToWindow(constraintLayout)) {
            // Top padding is replaced, not added to, so repeated calls do not stack; the dp term
            // is (0 * density + 0.5).toInt() = 0, so a 63 px bar gives exactly 63 px of padding.
            constraintLayout.setPadding(
                constraintLayout.paddingLeft,
                getStatusBarHeight(constraintLayout.context) + DpConverter.dpToPx(constraintLayout.context, 0),
                constraintLayout.paddingRight,
                constraintLayout.paddingBottom
            )
        } else {
            // Before attachment the root insets are null; the listener removes itself on attach,
            // so the padding is applied once.
            constraintLayout.addOnAttachStateChangeListener(
                PaddingAttachListener(constraintLayout, constraintLayout, 0)
            )
        }
    }

    fun applyStatusBarPadding(view: View) = applyStatusBarPadding(this, view)

    /** Dark status-bar icons when [light] (the screen under the bar is light). */
    fun setLightMode(activity: Activity, light: Boolean) = BarUtils.setStatusBarLightMode(activity, light)

    fun setDarkMode(activity: Activity, dark: Boolean) = setLightMode(activity, !dark)

    /** A window whose screen is light under the status bar. */
    fun setup(window: Window) = BarUtils.setStatusBarLightMode(window, true)

    fun getStatusBarHeight(context: Context): Int {
        // The cache is used only when it is positive; heights from the resource fallbacks are
        // returned but never stored.
        if (statusBarHeight > 0) return statusBarHeight
        val activity = findActivity(context)
        if (activity == null) {
            return getStatusBarHeightFromResources(context)
        }
        try {
            if (statusBarHeight == 0) {
                val root = activity.window.decorView
                val windowInsets = ViewCompat.getRootWindowInsets(root)
                // Null root insets, as on a decor view that is not yet attached, fall back to the
                // resource dimension without caching it.
                if (windowInsets == null) return getStatusBarHeightFromResources(context)
                // Ignoring visibility means a bar that is hidden at the moment still reports its
                // full height.
                val insets: Insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
                statusBarHeight = insets.top
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return statusBarHeight
    }

    fun getNavigationBarHeight(context: Context): Int {
        // The navigation bar only takes space when the real display size
        // differs from the usable display size.
        if ((context.getSystemService(StringLookup.resolve("", "")) as WindowManager).defaultDisplay.let { display ->
                val realMetrics = android.graphics.Point()
                val currentMetrics = android.graphics.Point()
                display.getSize(currentMetrics)
                display.getRealSize(realMetrics)
                // A difference on either axis counts, for example real 1080x2400 against usable
                // 1080x2274.
                realMetrics.y != currentMetrics.y || realMetrics.x != currentMetrics.x
            }
        ) {
            // Reached only when the sizes differ; otherwise the method returns 0 without reading
            // or writing the cache.
            if (navigationBarHeight > 0) return navigationBarHeight
            val activity = findActivity(context)
            if (activity == null) {
                return getNavigationBarHeightFromResources(context)
            }
            try {
                if (navigationBarHeight == 0) {
                    val root = activity.window.decorView
                    val windowInsets = ViewCompat.getRootWindowInsets(root)
                    if (windowInsets == null) return getNavigationBarHeightFromResources(context)
                    val insets: Insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())
                    // Only the bottom inset is kept, so a bar at the side in landscape caches its
                    // bottom inset, which can be 0 and is then measured again on the next call.
                    navigationBarHeight = insets.bottom
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return navigationBarHeight
        }
        return 0
    }

    fun getStatusBarHeightFromResources(context: Context): Int {
        var height = 0
        try {
            // getIdentifier returns 0 when no resource matches, getDimensionPixelSize then throws,
            // and the catch turns that into a height of 0.
            val resourceId = context.resources.getIdentifier(
                StringLookup.resolve("", ""),
                StringLookup.resolve("", ""),
                StringLookup.resolve("", "")
            )
            height = context.resources.getDimensionPixelSize(resourceId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return height
    }

    fun getNavigationBarHeightFromResources(context: Context): Int {
        var height = 0
        try {
            val resourceId = context.resources.getIdentifier(
                StringLookup.resolve("", ""),
                StringLookup.resolve("", ""),
                StringLookup.resolve("", "")
            )
            height = context.resources.getDimensionPixelSize(resourceId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return height
    }

    // Walks the ContextWrapper chain looking for the owning Activity.
    fun findActivity(context: Context?): Activity? {
        var currentContext = context
        // Stops at the first context that is not a ContextWrapper, or at once for null, so a
        // context with no Activity in its chain returns null.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) return currentContext
            currentContext = currentContext.baseContext
        }
        return null
    }

    fun isSystemBarVisible(activity: Activity, type: Int): Boolean {
        val root = activity.window.decorView
        val windowInsets = ViewCompat.getRootWindowInsets(root)
        if (windowInsets == null) return false
        return windowInsets.isVisible(type)
    }

    fun applyBottomInset(viewGroup: ViewGroup, bottomDp: Int) {
        val activity = findActivity(viewGroup.context) ?: return
        if (ViewCompat.isAttachedToWindow(viewGroup)) {
            // A hidden or absent navigation bar leaves the existing bottom margin as it is rather
            // than clearing it.
            if (isSystemBarVisible(activity, WindowInsetsCompat.Type.navigationBars())) {
                if (viewGroup.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams = viewGroup.layoutParams as ViewGroup.MarginLayoutParams
                    val navBarHeight = getNavigationBarHeight(viewGroup.context)
                    // Example: a 132 px bar plus 16 dp at density 2.75, where (16 * 2.75 +
                    // 0.5).toInt() = 44, gives a bottomMargin of 176 px, and the margin is
                    // replaced, not added to.
                    marginLayoutParams.bottomMargin = navBarHeight + DpConverter.dpToPx(viewGroup.context, bottomDp)
                    viewGroup.layoutParams = marginLayoutParams
                }
            }
        } else {
            // The listener removes itself and then calls applyBottomInset again from
            // onViewAttachedToWindow, so the repeat call takes the attached branch and registers
            // nothing new.
            viewGroup.addOnAttachStateChangeListener(
                InsetAttachListener(viewGroup, activity, viewGroup, bottomDp)
            )
        }
    }

    fun applyTopMargin(view: View, topDp: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            if (ViewCompat.isAttachedToWindow(view)) {
                val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                val statusBarHeight = getStatusBarHeight(view.context)
                marginLayoutParams.topMargin = statusBarHeight + DpConverter.dpToPx(view.context, topDp)
                view.layoutParams = marginLayoutParams
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(attachedView: View) {
                        // Removing the listener first makes it one-shot, so attaching the view
                        // again later does not apply the margin again.
                        view.removeOnAttachStateChangeListener(this)
                        val statusBarHeight = getStatusBarHeight(view.context)
                        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        marginLayoutParams.topMargin = statusBarHeight + DpConverter.dpToPx(attachedView.context, topDp)
                        view.layoutParams = marginLayoutParams
                    }

                    override fun onViewDetachedFromWindow(detachedView: View) {}
                })
            }
        }
    }
}

/** Gives [layout] its status-bar top padding once [view] is attached. */
class PaddingAttachListener(private val view: View, private val layout: View, private val dp: Int) :
    View.OnAttachStateChangeListener {
    /**
     * Unregisters before padding layout, so it runs once; applyStatusBarPadding passes the same
     * View as both view and layout.
     */
    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        layout.setPadding(
            layout.paddingLeft,
            SystemBarsHelper.getStatusBarHeight(layout.context) + DpConverter.dpToPx(layout.context, dp),
            layout.paddingRight,
            layout.paddingBottom
        )
    }

    override fun onViewDetachedFromWindow(v: View) {}
}

/** Does [SystemBarsHelper.applyBottomInset] for [viewGroup] once [view] is attached. */
class InsetAttachListener(
    private val view: View,
    private val activity: Activity,
    private val viewGroup: ViewGroup,
    private val dp: Int
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        SystemBarsHelper.applyBottomInset(viewGroup, dp)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
