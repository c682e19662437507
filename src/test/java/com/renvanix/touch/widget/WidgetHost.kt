package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.WorkHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.model.LaunchInfo
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.Shadows.shadowOf

/**
 * The home screen's widget host for the widget tests that the stand-in server feeds; the phone runs work as a phone
 * does ([WorkHost]).
 */
internal object WidgetHost {

    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))

    fun prepare() {
        forgetTurnReceivers()
        WorkHost.prepare()
    }

    /**
     * Adds a widget of [provider] as the host does; [configure] is the configure screen, which stores the widget's
     * setting. The widget then gets its APPWIDGET_UPDATE (handed to the named provider only, as a phone does; Robolectric
     * would hand it to every provider), which schedules its worker, and the worker runs.
     */
    fun add(provider: Class<out AppWidgetBase>, layout: Int, configure: ((Int) -> Unit)? = null): Int {
        val id = host.createWidget(provider, layout)
        configure?.invoke(id)
        provider.getDeclaredConstructor().newInstance().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // On a phone the worker's explicit refresh broadcast reaches the manifest's receiver only; Robolectric also hands
        // it to each instance that the provider registered for configuration changes, and each would load again.
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver.javaClass == provider }
            .filter { it.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED) }.forEach { app.unregisterReceiver(it.broadcastReceiver) }
        turnReceivers().remove(provider)
        return id
    }

    /**
     * The widgets keep the receiver that each registered for turns in a map of the process, which outlives the
     * application that each test gets; a test starts with none, as a new process does.
     */
    fun forgetTurnReceivers() = turnReceivers().clear()

    @Suppress("UNCHECKED_CAST")
    private fun turnReceivers() = AppWidgetBase::class.java.getDeclaredField("configReceivers")
        .apply { isAccessible = true }.get(null) as MutableMap<Class<*>, AppWidgetBase>

    fun view(id: Int): View = host.getViewFor(id)

    fun text(id: Int, viewId: Int): String = view(id).findViewById<TextView>(viewId).text.toString()

    /** Lets the worker, the server and the main looper run until [done], for ten seconds at most. */
    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) if (!done()) PhoneHost.pass(100)
    }

    /** Taps [viewId] in [root] and returns what the started activity was asked to open. */
    fun tap(root: View, viewId: Int): LaunchInfo {
        root.findViewById<View>(viewId).performClick()
        return LaunchInfo.parse(shadowOf(app).nextStartedActivity)
    }

    /** A plain PNG image that the server answers for [host] + [path]. */
    fun putImage(host: String, path: String) {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, png)
        File(StandIn.data, host + path).apply { parentFile.mkdirs() }.writeBytes(png.toByteArray())
    }
}
