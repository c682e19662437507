package com.renvanix.touch.fragment.menu

import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.dialog.LicenseDialog
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * メニュータブ: メニューサーバーが応答しないとき、同梱の default/tabmenu.json のメニューを表示し、
 * その行がチャンネルを開き、OSSライセンスが表示される
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // 無料会員向けの枠の下にあるメニュー行まで一度に並べる
class MenuFallbackJobTest {

    @Test
    fun menuTabFallsBackToTheBundledMenuWhoseRowsOpenTheirChannels() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = UserRoute.start()
        var menu = UserRoute.menu(activity)
        // メニューサーバー (renvanix.jp) は何も応答しないので、3回のリトライ (1秒おき) の後に同梱メニューへ切り替わる
        assertNotNull("section title from default/tabmenu.json", UserRoute.find(menu, "Weather"))
        assertNotNull("radar row", UserRoute.find(menu, app.getString(R.string.menu_radar)))

        // 設定の行は設定トップを開く
        UserRoute.tap(menu, app.getString(R.string.menu_member))
        assertTrue(activity.screen() is SettingsTopFragment)

        // OSSライセンス
        activity.onBackPressedDispatcher.onBackPressed(); UserRoute.idle()
        val menuFragment = activity.screen() as MenuFragment
        menu = menuFragment.requireView()
        menu.findViewById<android.view.View>(R.id.text_view_oss_license).performClick()
        UserRoute.idle()
        assertTrue(menuFragment.childFragmentManager.fragments.any { it is LicenseDialog && it.dialog!!.isShowing })
    }
}
