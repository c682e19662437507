package com.renvanix.touch.weather

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/** The weather jobs' start: a user past the terms and onboarding opens a link, or the launcher, on the phone. */
object Jobs {

    val app: App get() = ApplicationProvider.getApplicationContext()

    /** MainActivity from a renvanix://renvanix.jp/<ch> link (or the launcher when [link] is null). */
    fun open(link: String?): MainActivity {
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)
            else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        return PhoneHost.startMainActivity(intent).also { pass(2000) }
    }

    fun pass(millis: Long) = PhoneHost.pass(millis)

    /** The texts shown under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The pinpoint forecast of the point at [lat], [lon]: two past hours, two days and two weeks' days from today, all around [t]°, and [extra] members. */
    fun putPinpoint(lat: Double, lon: Double, t: Int, extra: String = "") = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond().let { today -> put("forecast.example", "/lba/wxdata/api_wxfcst/v4/_index?lat=$lat&lon=$lon", """{$extra
        "update_time":1797292800,"srftitle":"Hourly $t","today_tomorrowtitle":"Days $t","mrftitle":"Week $t","srf_attr":{"time":1797292800,"stride":3600},"srf":[{"time":1797292800,"WX":"100","TEMP":$t.5,"PREC":0,"WNDDIR":"16","WNDSPD":2},
                                                             {"time":1797296400,"WX":"300","TEMP":${t + 1}.5,"PREC":3,"WNDDIR":"4","WNDSPD":6}],
        "today_tomorrow_attr":{"time":$today,"stride":86400},"today_tomorrow":[{"WX":"100","TMIN":${t - 5},"TMAX":$t},{"WX":"300","TMIN":${t - 4},"TMAX":${t + 1}}],
        "mrf_attr":{"time":$today,"stride":86400},"mrf":[{"WX":"100","MINT":${t - 6},"MAXT":${t + 2},"POP":10},{"WX":"300","MINT":${t - 7},"MAXT":${t + 3},"POP":80}]}""") }

    /** Scrolls [scroll] so that [view] stands at its top, as a finger does, and tells the window's scroll listeners. */
    fun scrollTo(scroll: ViewGroup, view: View) {
        val at = Rect().also { view.getDrawingRect(it); scroll.offsetDescendantRectToMyCoords(view, it) }
        scroll.scrollTo(0, at.top)
        // the phone's next frame tells the scroll to the window's listeners
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
    }

    /** Taps the shown view with [text] (or the nearest of its parents that takes taps), as a user's finger. */
    fun tap(root: View, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = find(root) ?: error("no \"$text\" shown")
        while (!v.hasOnClickListeners()) {
            val parent = v.parent as View
            if (parent is AdapterView<*>) parent.performItemClick(v, parent.getPositionForView(v), 0)
            if (parent is AdapterView<*>) return pass(1000)
            v = parent
        }
        v.performClick()
        pass(1000)
    }

    /** A 1×1 PNG, for the images the server serves. */
    val png: ByteArray = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

    /** The server's answer (text, or the bytes of an image) for [host] + [path]; the server runs from then on. */
    fun put(host: String, path: String, answer: Any) {
        StandIn.start()
        if (answer is ByteArray) File(StandIn.data, host + path).apply { parentFile.mkdirs() }.writeBytes(answer)
        else StandIn.put(host, path, answer.toString())
    }
}
