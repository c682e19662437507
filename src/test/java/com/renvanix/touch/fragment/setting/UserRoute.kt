package com.renvanix.touch.fragment.setting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The route a user takes to the menu and settings jobs: the app started after the terms and the
 * onboarding (each with its own test), by the launcher or by a renvanix:// link (ACTION_VIEW).
 */
object UserRoute {

    fun start(link: String? = null): MainActivity {
        val app = ApplicationProvider.getApplicationContext<App>()
        // androidx.startup starts WorkManager at process start on a phone
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        PhoneHost.prepare()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get().also { idle() }
    }

    /** The last started activity's controller, which hands it a new intent as the OS does for its single task. */
    lateinit var controller: ActivityController<MainActivity>

    /**
     * Taps the Menu tab and waits (on real time: the menu servers' retries) until the menu is built, with its
     * version box last; returns the menu's view.
     */
    fun menu(activity: MainActivity): View {
        click(activity.findViewById(R.id.bottom_navigation_menu))
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            activity.screen()?.view?.findViewById<View>(R.id.text_view_version)?.let { return activity.screen()!!.requireView() }
            Thread.sleep(200)
            idle(200)
        }
        error("no menu")
    }

    fun idle(millis: Long = 1000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); if (vsync()) shadowOf(Looper.getMainLooper()).idle() }

    fun vsync(): Boolean = PhoneHost.vsync()

    /** The screen on top of the activity's container. */
    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row (or button) that shows [text]: the nearest clickable view that holds it. */
    fun tap(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no \"$text\" on screen")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        click(view!!)
    }

    /**
     * A tap on [view] (on the surface of a row whose clicks its content takes), and the time the app's click
     * stream takes (it delivers a tap 150 ms later, on real time).
     */
    fun click(view: View) {
        generateSequence(view) { (it as? ViewGroup)?.takeIf { g -> g.childCount > 0 }?.getChildAt(0) }
            .firstOrNull { it.hasOnClickListeners() }.let { it ?: view }.performClick()
        Thread.sleep(300)
        idle()
    }

    /** Lets real time (the server, RxJava's timers) and the main looper pass until [done], at most 20 s. */
    fun until(done: () -> Boolean) { for (i in 0 until 80) { if (done()) return; PhoneHost.pass(250); idle(0) } }

    /** The message of the dialog shown last. */
    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The requests that the app sent for [path], oldest first. */
    fun sent(path: String) = StandIn.received().filter { it.lineSequence().first().contains(path) }

    /** The views of class [T] in [root]'s tree, in order. */
    inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
