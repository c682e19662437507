package com.renvanix.touch.model.settings

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.dialog.MyWeatherRegisterDialogFragment
import com.renvanix.touch.fragment.LivecamDetailFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * マイ天気: 保存できる件数 (無料 6 件、プレミアム 20 件) と、画面からマイ天気へ追加するダイアログ
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyWeatherJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    /** マイ天気の保存は変更の送信 (WorkManager) を呼ぶ */
    @Before
    fun initWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    private fun point(name: String) = MyWeather.Item.from(AppCh.PINPOINT, name, Bundle())

    @Test
    fun freeUsersSeeSixItemsAndGetTheRestBackAsPremium() {
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        val items = (0 until 8).map { point("P$it") }
        val premium = MyWeather.getInstance(prefs)
        items.forEach { assertTrue(premium.add(it)) }
        premium[7].isTopPage = true
        prefs.set(PreferenceKey.MY_WEATHER, premium)

        // プレミアムでなくなると 6 件だけ見え、トップページの項目は見える側に残る
        prefs.set(PreferenceKey.IS_PREMIUM, false)
        val free = MyWeather.getInstance(prefs)
        assertEquals(items.take(5) + items[7], free.toList())
        assertTrue(free.isLimitReached)
        assertFalse(free.add(point("P8")))
        assertTrue(free.hiddenItems.containsAll(listOf(items[5], items[6])))
        prefs.set(PreferenceKey.MY_WEATHER, free)

        // プレミアムに戻ると隠れていた項目も重複なく戻る
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        val back = MyWeather.getInstance(prefs)
        assertEquals(8, back.size)
        assertEquals(items.toSet(), back.toSet())
        assertTrue(back.single { it.isTopPage } == items[7])
    }

    @Test
    fun thePinpointPagesToolbarButtonAddsThePoint() {
        Jobs.putPinpoint(35.0116, 135.7681, 15)
        val activity = Jobs.open("renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto")
        val before = MyWeather.getInstance(prefs).size
        Jobs.tap(activity.findViewById(R.id.toolbar), app.getString(R.string.register_my_weather))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        UserRoute.until { MyWeather.getInstance(prefs).size > before }
        assertEquals(app.getString(R.string.message_my_weather_added), ShadowToast.getTextOfLatestToast())
        assertEquals(before + 1, MyWeather.getInstance(prefs).size)
    }

    @Test
    fun addingACameraStoresItOnceAndAFullListLeadsFreeUsersToThePaywall() {
        prefs.set(PreferenceKey.IS_PREMIUM, false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "screen").commitNow()
        val camera = LivecamDetailFragment.createMyWeatherItem("Harbor", "1234")

        MyWeatherRegisterDialogFragment.showDialog(host, camera)
        shadowOf(Looper.getMainLooper()).idle()
        var dialog = (host.childFragmentManager.findFragmentByTag("add_my_weather") as MyWeatherRegisterDialogFragment)
            .requireDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MyWeather.getInstance(prefs).contains(camera))

        // 登録済みなら追加ボタンは出ない
        MyWeatherRegisterDialogFragment.showDialog(host, camera)
        shadowOf(Looper.getMainLooper()).idle()
        dialog = (host.childFragmentManager.findFragmentByTag("add_my_weather") as MyWeatherRegisterDialogFragment)
            .requireDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility == View.VISIBLE)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 無料会員で 6 件になると、新しい項目はダイアログではなく有料会員誘導へ (ビジネス会員は設定画面へ案内)
        val full = MyWeather.getInstance(prefs)
        (1..5).forEach { assertTrue(full.add(point("P$it"))) }
        prefs.set(PreferenceKey.MY_WEATHER, full)
        val another = LivecamDetailFragment.createMyWeatherItem("Bridge", "5678")
        assertFalse(MyWeatherRegisterDialogFragment.canShowDialog(prefs, another))
        assertTrue(MyWeatherRegisterDialogFragment.canShowDialog(prefs, camera))
        prefs.set(PreferenceKey.IS_BIZ, true)
        assertTrue(MyWeatherRegisterDialogFragment.canShowDialog(prefs, another))
    }
}
