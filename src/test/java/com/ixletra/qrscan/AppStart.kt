/*
 * Drives the app from its launch intent through each screen it starts, with native graphics at a
 * fixed 360x640dp xxhdpi size. start loops in virtual time. When the previous step started an
 * activity, it builds that activity as the current screen. It may then tap one matching text,
 * idles the main looper for one step and takes the next started activity. texts and find walk the
 * view tree depth-first and skip hidden views, while printScreen and writePng report on screens.
 */
package com.ixletra.qrscan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the README's start command (not part of the test run): launches the launcher activity as
 * Android does, lets the main looper run while the screens hand on, prints each screen's visible texts and
 * writes a PNG of the last one (system property `start.png`, default target/start.png). With `start.tap`, it taps
 * once, as a user would, the first shown view whose text is that value. A screen that throws is reported as stopped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        // Counts virtual milliseconds since the last screen change, and the loop ends once it
        // reaches QUIET_MILLIS: at 100 ms a step, a screen that starts nothing is watched for 150
        // steps.
        var quietMillis = 0L
        // Cleared after its one tap, so the tap is never repeated on a later screen.
        var tap: String? = System.getProperty("start.tap")
        while (quietMillis < QUIET_MILLIS) {
            try {
                if (next != null) {
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(next.component!!.className) as Class<Activity>
                    // setup() runs create, start, post-create, resume and visible, so the screen
                    // is laid out before any tap or text walk.
                    screen = Robolectric.buildActivity(type, next).setup().get()
                    // Each new screen restarts the quiet period.
                    quietMillis = 0
                }
                // The tap fires only once a shown TextView with exactly that text exists; until
                // then the search is retried on every step.
                if (tap != null) screen?.let { find(it.window.decorView, tap) }?.let { tap = null; it.performClick() }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS))
            } catch (e: RuntimeException) {
                println("== ${next?.component?.shortClassName ?: screen?.javaClass?.simpleName} stopped: $e")
                break
            }
            // Real time passes as well, so work on background threads can advance between virtual
            // steps.
            Thread.sleep(2)
            quietMillis += STEP_MILLIS
            // nextStartedActivity removes the intent it returns, so each start is seen once.
            val started = shadowOf(app).nextStartedActivity
            // The outgoing screen is printed only when it hands on.
            if (started != null) screen?.let(::printScreen)
            next = started
        }
        // When the loop ends with no start pending, the current screen has not been printed yet.
        if (next == null) screen?.let(::printScreen)
        screen?.let(::writePng)
    }

    private fun printScreen(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, so only texts a user could see are listed.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited in index order, so texts come out depth-first.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        // Matches the whole text exactly, and the first match in depth-first order wins.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun writePng(activity: Activity) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png") ?: "target/start.png")
        // The quality argument has no effect on lossless PNG output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private companion object {
        const val STEP_MILLIS = 100L
        const val QUIET_MILLIS = 15_000L
    }
}
