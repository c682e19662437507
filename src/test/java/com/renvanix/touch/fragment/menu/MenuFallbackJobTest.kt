package com.renvanix.touch.fragment.menu

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.model.BottomNavItem
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * ジョブ43 (メニュータブ): メニューサーバーが応答しないとき、同梱の default/tabmenu.json のメニューを表示する
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // 無料会員向けの枠の下にあるメニュー行まで一度に並べる
class MenuFallbackJobTest {

    @Test
    fun menuFallsBackToTheBundledMenuWhenNoServerAnswers() {
        val app = ApplicationProvider.getApplicationContext<App>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = BottomNavItem.MENU.createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // メニューサーバー (renvanix.jp) は何も応答しないので、3回のリトライ (1秒おき) の後に同梱メニューへ切り替わる
        var header: TextView? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (header == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            header = findText(fragment.requireView(), "Weather")
        }
        assertNotNull("section title from default/tabmenu.json", header)
        assertNotNull("radar row", findText(fragment.requireView(), app.getString(R.string.menu_radar)))
    }

    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
