package com.renvanix.touch.view

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.renvanix.touch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * レーダー地図の設定ビュー: 地図の種類の切り替え (グレー地図では背景の暗さを 0 にして戻すときに元の値へ)、
 * シークバーとコメントスイッチの通知、閉じる操作
 */
@RunWith(RobolectricTestRunner::class)
class RadarSettingViewTest {

    private val view = RadarSettingView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    private val events = mutableListOf<String>()

    init {
        view.setOnChangeMapStyleListener { events.add("map:$it") }
        view.setOnPolygonValueChangeLister { events.add("bg:$it") }
        view.setOnRadarValueChangeListener { events.add("echo:$it") }
        view.setOnCheckedChangeRadarCommentListener { events.add("comment:$it") }
        view.setOnClickCloseButtonListener { events.add("close") }
    }

    @Test
    fun grayMapClearsBackgroundAndOtherMapsRestoreIt() {
        view.setSeekBarBgProgress(40, 40)
        view.setSelectedMapButton(RadarSettingView.MAP_TYPE_NORMAL)
        events.clear()

        // ユーザーがグレー地図を選ぶ: 地図の種類を先に通知してから背景を 0 にする
        view.views.buttonGrayscale.isChecked = true
        assertEquals(listOf("map:100", "bg:0"), events)
        assertFalse(view.views.seekbarBg.isEnabled)
        assertTrue(view.views.buttonGrayscale.isChecked)
        assertFalse(view.views.buttonNormal.isChecked)

        // 航空写真に戻すと背景は 40 に戻る
        events.clear()
        view.views.buttonSatellite.isChecked = true
        assertEquals(listOf("map:4", "bg:40"), events)
        assertTrue(view.views.seekbarBg.isEnabled)
        assertFalse(view.views.buttonGrayscale.isChecked)
        assertEquals(RadarSettingView.MAP_TYPE_SATELLITE, view.selectedMapType)
    }

    @Test
    fun savedGrayStateRestoresThePreviousBackgroundLater() {
        // 保存された状態: グレー地図 (背景 0)、グレー以前の背景 70
        view.setSelectedMapButton(RadarSettingView.MAP_TYPE_GRAYSCALE)
        view.setSeekBarBgProgress(0, 70)
        events.clear()

        view.setSelectedMapButton(RadarSettingView.MAP_TYPE_TERRAIN)
        assertEquals(listOf("map:3", "bg:70"), events)

        // 同じ種類を選び直しても通知しない
        events.clear()
        view.setSelectedMapButton(RadarSettingView.MAP_TYPE_TERRAIN)
        assertTrue(events.isEmpty())
    }

    @Test
    fun sliderSwitchAndCloseAreReported() {
        view.setSeekBarEchoProgress(30)
        view.setShowComment(true)
        view.views.commentSwitch.isChecked = false
        assertEquals(listOf("echo:30", "comment:true", "comment:false"), events)
        assertEquals(view.views.seekbarEcho.max, view.seekBarEchoMax)

        view.setCommentSwitchVisible(false)
        assertEquals(View.GONE, view.views.commentSwitchLayout.visibility)

        events.clear()
        view.views.outside.performClick()
        assertEquals(listOf("close"), events)
        assertEquals(View.GONE, view.visibility)
    }
}
