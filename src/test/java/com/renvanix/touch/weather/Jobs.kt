package com.renvanix.touch.weather

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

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

    /** Lets [millis] pass: RxJava's timers and the server on real time, the main looper on the clock. */
    fun pass(millis: Long) {
        for (t in 0 until millis step 50) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The texts shown under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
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
