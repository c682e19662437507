package com.renvanix.touch.fragment.web

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Web チャンネルのリンク (renvanix://renvanix.jp/help) は、自社サイトのページをアプリ自身のブラウザで開く
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WebChannelJobTest {

    @Test
    fun aWebChannelLinkLoadsItsPageInTheAppsOwnBrowser() {
        val app = ApplicationProvider.getApplicationContext<App>()
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        // 電話が直前に得た現在地
        app.preferences().set(PreferenceKey.LOCATION, Location("network").apply {
            latitude = 35.68; longitude = 139.76; time = System.currentTimeMillis()
        })
        val activity = PhoneHost.startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/help")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val page = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val loaded = shadowOf(findWebView(page.requireView())!!).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://renvanix.jp/android/help5/"))
        // 外部ブラウザには渡さない
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
