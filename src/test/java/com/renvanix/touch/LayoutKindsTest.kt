package com.renvanix.touch

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.renvanix.touch.databinding.ActivitySatModeBinding
import com.renvanix.touch.databinding.DialogRadarSearchRegisterBinding
import com.renvanix.touch.databinding.FragmentWeatherAlarmBinding
import com.renvanix.touch.view.RoundedLayout
import com.renvanix.touch.view.radar.RadarPinSelector
import com.renvanix.touch.view.web.Browser
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * 画面の種類ごとのレイアウト (アクティビティ、フラグメント、ダイアログ) が、画面と同じバインディングとアプリのテーマで膨らむ
 */
@RunWith(RobolectricTestRunner::class)
class LayoutKindsTest {

    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private inline fun <reified T : View> assertFound(root: View, id: Int) =
        assertTrue(root.findViewById<View>(id) is T)

    @Test
    fun activityFragmentAndDialogLayoutsInflateWithTheirViews() {
        // 衛星モードの画面 (SatModeActivity)
        val activity = ActivitySatModeBinding.inflate(inflater).root
        assertFound<Toolbar>(activity, R.id.toolbar)
        assertFound<TabLayout>(activity, R.id.tab_layout)
        assertFound<ViewPager2>(activity, R.id.view_pager)

        // アラーム設定 (WeatherAlarmFragment): 古い版のウェブ表示は含まない
        val fragment = FragmentWeatherAlarmBinding.inflate(inflater).root
        assertFound<Browser>(fragment, R.id.browser)
        assertFound<RoundedLayout>(fragment, R.id.pro_alarm_layout)
        assertNull(fragment.findViewById(R.id.webview))

        // 地図上の地点のショートカット登録 (RadarSearchRegisterDialog): マテリアルのボタンにはアプリのテーマが要る
        val dialog = DialogRadarSearchRegisterBinding.inflate(inflater).root
        assertFound<RadarPinSelector>(dialog, R.id.pin_selector)
        assertFound<MaterialButton>(dialog, R.id.save_button)
    }
}
