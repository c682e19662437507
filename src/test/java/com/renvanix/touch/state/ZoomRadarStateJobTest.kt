package com.renvanix.touch.state

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.settings.ZoomRadarSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ズームレーダーの状態: 地図の設定は保存され、次に開いたレーダーが続きから表示する。
 * グレー地図の間は背景の暗さを変えても他の地図に戻したときの値は変わらない。モードを変えるとコマ送りは最初から
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ZoomRadarStateJobTest {

    private val prefs = ApplicationProvider.getApplicationContext<App>().preferences()

    private fun openRadar(): ZoomRadarFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ZoomRadarFragment.newInstance(ZoomRadarArgs())
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, "radar")
            .setMaxLifecycle(fragment, Lifecycle.State.CREATED)
            .commitNow()
        return fragment
    }

    @Test
    fun theRadarResumesWithTheSavedMapSettings() {
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        prefs.set(PreferenceKey.ZOOMRADAR_SETTINGS, ZoomRadarSetting().apply {
            mapType = 100
            backgroundTransparency = 0
            prevSeekbarBg = 40
            echoTransparency = 30
            location = LatLng(34.70, 135.50)
            zoom = 9f
        })
        val radar = openRadar()
        val state = radar.state
        assertTrue(state.isPremium)
        assertEquals(100, state.mapType)
        assertEquals(30, state.echoTransparency)
        assertEquals(LatLng(34.70, 135.50), state.location)
        assertEquals(9f, state.zoom, 0f)
        assertTrue(state.isShowRadarComment)

        // グレー地図の間の背景の変更は、戻り先の値を上書きしない
        state.backgroundTransparency = 10
        assertEquals(40, state.getPrevSeekbarBg())
        state.mapType = 1
        state.backgroundTransparency = 60
        assertEquals(60, state.getPrevSeekbarBg())

        // コメントを切ると保存され、次に開いたレーダーもそのまま
        radar.onCheckedRadarCommentChanged(false)
        val next = openRadar().state
        assertFalse(next.isShowRadarComment)
        assertEquals(1, next.mapType)
        assertEquals(60, next.backgroundTransparency)

        // モードを切り替えるとコマの位置とタイルは最初から
        next.seekIndex = 5
        next.currentMode = Gson().fromJson("""{"mode":"ame","data_type":"tile"}""", OverlayInfo.Mode::class.java)
        assertEquals(-1, next.seekIndex)
        assertTrue(next.seekTileData().isEmpty())
        assertEquals(OverlayInfo.ModeType.TILE, next.currentModeType)
        assertTrue(next.isDigestModeSupported)
    }
}
